/*
 * Integer codes for the editor widget stored in BeanDataBase.editorType.
 */
package com.velsatra.model.data.javabean;

public interface IBeanDataBase {
    int EDITOR_TYPE_SWITCH  = 0;
    int EDITOR_TYPE_SPINNER = 1;
    int EDITOR_TYPE_NUMBER = 2;
    int EDITOR_TYPE_EDIT = 3;
    int EDITOR_TYPE_SEEKBAR = 4;
    int EDITOR_TYPE_TEXT = 5;
    int EDITOR_TYPE_BUTTON = 6;
}
