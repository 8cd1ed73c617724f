// Stand-in for the Google Mobile Ads SDK's MediaContent: the media a native ad hands to its
// MediaView. The stand-in's placeholder ads have no image or video, so it has no members.
package com.google.android.gms.ads;

public interface MediaContent {
}
