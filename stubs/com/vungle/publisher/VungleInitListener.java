// Stand-in for the Vungle SDK (5.x publisher API): the listener of VunglePub.init.
package com.vungle.publisher;

public interface VungleInitListener {

	void onSuccess();

	void onFailure(Throwable e);
}
