package com.evvanor.common.service.distribute;

/**
 * The view that runs the web game.
 */
public interface IWebGame {
    void loadGame(String url);
}
