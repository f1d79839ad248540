package com.norvirix;

/**
 * The full-screen view opened from the link saves (Instasaver_fragmnt).
 */
public class AllImageView_Insta extends AllImageView {
}
