package com.galvivo.player.subtitle

/**
 * One subtitle line of a SubtitleDisplayView.
 */
class Line
