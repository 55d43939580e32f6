package com.gh.sdk.activity;

/**
 * The web-pay screen under its own manifest entry (Huawei).
 */
public class GHHWWebPayActivity extends GHWebPayActivity {
}
