// Stand-in for AdColony's zone, not the real SDK: empty.
package com.adcolony.sdk;

public class AdColonyZone {
}
