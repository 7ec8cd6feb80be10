package com.galvivo.adapter.core;

/**
 * Marks the adapters whose rows are cards made by an ICardItemFactory.
 */
public interface ICardAdapter {
}
