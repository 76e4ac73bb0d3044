/*
 * Callback interface whose only method hands an implementer a position and an item count.
 */
package com.garveren.interfaces;

public interface CollectFragmentUpdate {
    void update(int position,int items);
}
