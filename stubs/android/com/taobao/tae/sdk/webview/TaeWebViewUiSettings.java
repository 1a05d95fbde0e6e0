/*
 * Stand-in for the Taobao SDK's web view settings; the item stand-in shows no page, so it is empty.
 */
package com.taobao.tae.sdk.webview;

public class TaeWebViewUiSettings {
}
