package com.ulcjava.base.application;

/**
 * Stand-in for the UI toolkit's filler: an empty component that takes up space.
 */
public class ULCFiller extends ULCComponent {
}
