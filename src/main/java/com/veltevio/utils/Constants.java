package com.veltevio.utils;

/**
 * Shared constants of the game's layer. DownloadThread implements it and uses none yet.
 */
public interface Constants {
}
