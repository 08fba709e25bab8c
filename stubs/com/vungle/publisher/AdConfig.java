// Stand-in for the Vungle SDK (5.x publisher API): the options of a played ad; the stand-in has none.
package com.vungle.publisher;

public class AdConfig {
}
