// Stand-in for the Facebook SDK's Graph API response; the stand-in carries nothing beyond the callback's object.
package com.facebook;

public class GraphResponse {
}
