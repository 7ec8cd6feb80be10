package com.galvivo.event;

/**
 * Shows or hides the movie detail panel.
 */
public class MovieDetailEvent {
    public boolean show;

    public MovieDetailEvent(boolean show) {
        this.show = show;
    }
}
