package com.galvivo.utils;

/**
 * Empty holder type for the card type annotation, with no members.
 */
public class CardItemType {
}
