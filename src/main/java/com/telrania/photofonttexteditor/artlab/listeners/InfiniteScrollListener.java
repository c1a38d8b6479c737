package com.telrania.photofonttexteditor.artlab.listeners;

/**
 * Type of PixabayDetaisActivity's scroll listener field, which is never set.
 */
public interface InfiniteScrollListener {
}
