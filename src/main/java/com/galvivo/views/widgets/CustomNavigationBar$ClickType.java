package com.galvivo.views.widgets;

/**
 * Clicked part of the navigation bar: 0 back button, 1 title, 2 right button.
 */
public @interface CustomNavigationBar$ClickType {
}
