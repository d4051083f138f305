/*
 * Distinct message codes from 0xAC01 to 0xAC08. Key_Order_Created and Key_Reply_Resource_Done are
 * declared out of numeric order.
 */
package com.velsatra.ui.resource;

public interface IHandlerLoadingMsg {
    int Key_Activate = 0xAC01;
    int Key_ReplyActivate = 0xAC02;
    int Key_Reply_Succ_Permissions = 0xAC03;
    int Key_Reply_Failed_Permissions = 0xAC04;

    int Key_Request_Permissions = 0xAC05;
    int Key_Activate_Init = 0xAC06;

    int Key_Order_Created = 0xAC08;
    int Key_Reply_Resource_Done = 0xAC07;
}
