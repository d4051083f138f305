package com.car.api;

/**
 * Holds no members.
 */
public class ApiMain {

}
