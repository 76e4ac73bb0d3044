/*
 * Callback that receives each poll's network type and wifi signal level.
 */
package com.garveren.util;

public interface NetworkManagerHander {
	void OnNetworkChange(int nNetNetworkState, int nNetworkSinal);
}
