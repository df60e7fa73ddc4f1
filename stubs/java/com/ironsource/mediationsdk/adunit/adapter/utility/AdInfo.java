// Stand-in for the IronSource ads SDK's ad description (ad services are not rebuilt).
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
