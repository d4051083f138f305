/*
 * Constructor makes a single connect attempt, with no retry or wait.
 */
package com.jalvivo.halservice;

/**
 * 统一管理
 * **/
public class HalManager extends BaseManager {

    public HalManager() {
        connect();
    }
}
