package com.galvivo.views.widgets;

/**
 * Return true to consume the click. Return false to let the bar act, which for the back button
 * finishes the Activity.
 */
public interface CustomNavigationBar$OnTitleClickListener {
    boolean onNavigationClick(@CustomNavigationBar$ClickType int clickType);
}
