package com.k2.vmg.trachanh.views;

/**
 * Only named as a field type (GamesActivity.roundedImage); avatars are rounded by
 * Util.getRoundedCornerBitmap.
 */
public class RoundImage {
}
