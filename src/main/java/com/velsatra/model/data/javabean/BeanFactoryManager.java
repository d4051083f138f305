/*
 * An empty class with no members or behaviour.
 */
package com.velsatra.model.data.javabean;

public class BeanFactoryManager {
}
