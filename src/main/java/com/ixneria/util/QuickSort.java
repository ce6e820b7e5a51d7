package com.ixneria.util;

/**
 * Sorts an array in place, in ascending natural order.
 */
public class QuickSort<T extends Comparable<? super T>> {

	/**
	 * Sorts the given array and returns it.
	 */
	public T[] sort(T[] items) {
		sort(items, 0, items.length - 1);
		return items;
	}

	private void sort(T[] items, int low, int high) {
		if (low >= high) {
			return;
		}
		T pivot = items[(low + high) >>> 1];
		int i = low;
		int j = high;
		while (i <= j) {
			while (items[i].compareTo(pivot) < 0)
				i++;
			while (items[j].compareTo(pivot) > 0)
				j--;
			if (i <= j) {
				T swap = items[i];
				items[i] = items[j];
				items[j] = swap;
				i++;
				j--;
			}
		}
		sort(items, low, j);
		sort(items, i, high);
	}
}
