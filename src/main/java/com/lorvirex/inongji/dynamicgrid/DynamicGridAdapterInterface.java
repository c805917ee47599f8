/*
 * Contract for a grid adapter whose items can move: it reorders, allows reorder per position, and
 * reports a column count.
 */
package com.lorvirex.inongji.dynamicgrid;

public interface DynamicGridAdapterInterface {
	void reorderItems(int originalPosition, int newPosition);

	boolean canReorder(int position);
	
	int getColumnCount();
}
