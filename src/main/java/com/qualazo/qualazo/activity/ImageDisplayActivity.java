/*
 * Activity that adds nothing to what it inherits from BaseActivity.
 */
package com.qualazo.qualazo.activity;

public class ImageDisplayActivity extends BaseActivity {
}
