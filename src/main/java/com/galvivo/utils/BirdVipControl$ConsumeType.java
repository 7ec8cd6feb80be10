/*
 * Empty public class with no members, so it declares nothing to call.
 */
package com.galvivo.utils;

public
class BirdVipControl$ConsumeType {
}
