/*
 * Serializable rectangle that pairs a screen position and size with a BVDisplayManager state and
 * an initialized flag. It is filled through constructors or setters and printed by toString.
 */
package com.velsatra.tordedex.utils;

import com.velsatra.tordedex.BVDisplayManager;

import java.io.Serializable;

public class DisplayRect implements Serializable {
    public BVDisplayManager.BV_state state;
    /**
     * Defaults to true, so a rect from any constructor counts as initialized until set otherwise.
     */
    public boolean initialized = true;//初始化标志
    public int posX = 0;
    public int posY = 0;
    public int width = 0;
    public int height = 0;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
    public void setState(BVDisplayManager.BV_state state){
        this.state = state;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getPosX() {
        return posX;
    }

    public void setPosY(int posY) {
        this.posY = posY;
    }
    public int getPosY(){
        return this.posY;
    }

    public BVDisplayManager.BV_state getState(){
        return state;
    }

    public boolean getInitialized() {
        return initialized;
    }

    /**
     * Leaves all coordinates at 0 and the state null.
     */
    public DisplayRect() {
    }

    public DisplayRect(BVDisplayManager.BV_state state, int posX, int posY, int width, int height) {
        this.state = state;
        this.posX = posX;
        this.posY = posY;
        this.width = width;
        this.height = height;
    }
    /**
     * Sets only the state; position and size stay 0 and initialized stays true.
     */
    public DisplayRect(BVDisplayManager.BV_state state){
        this.state = state;
    }

    /**
     * For example, a rect at 10,20 sized 640x480 prints as "DisplayRect
     * X:10,Y:20,Width:640,Height:480,bvstate:", then the state, then ",isInit:true".
     */
    @Override
    public String toString() {
        return new StringBuilder("DisplayRect X:")
        .append(posX)
        .append(",Y:")
        .append(posY)
        .append(",Width:")
        .append(width)
        .append(",Height:")
        .append(height)
        .append(",bvstate:")
        .append(state)
        .append(",isInit:")
        .append(initialized).toString();
    }
}
