package com.ulcjava.base.application;

/**
 * Stand-in for the UI toolkit's marker of a component that renders a cell.
 */
public interface IRendererComponent {
}
