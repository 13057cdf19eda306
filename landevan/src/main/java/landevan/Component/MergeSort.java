/*
 * Top-down merge sort of an Object array in place. Subclasses define the order through
 * compareElementsAt, which compares two positions of toSort; merging copies runs into a scratch
 * array and writes the merged result back into toSort. Equal elements keep their order.
 */
package landevan.Component;

public abstract class MergeSort {

	protected Object[] toSort;
	protected Object[] swapSpace;

	public abstract int compareElementsAt(int index1, int index2);

	public void sort(Object[] array) {
		if (array == null || array.length < 2) {
			return;
		}
		toSort = array;
		swapSpace = new Object[array.length];
		sort(0, array.length - 1);
		swapSpace = null;
		toSort = null;
	}

	private void sort(int begin, int end) {
		if (begin >= end) {
			return;
		}
		int middle = (begin + end) / 2;
		sort(begin, middle);
		sort(middle + 1, end);
		merge(begin, middle, end);
	}

	private void merge(int begin, int middle, int end) {
		// Both halves are already sorted in toSort; the smaller head goes to swapSpace each step.
		int left = begin, right = middle + 1, k = begin;
		while (left <= middle && right <= end) {
			if (compareElementsAt(left, right) <= 0) {
				swapSpace[k++] = toSort[left++];
			} else {
				swapSpace[k++] = toSort[right++];
			}
		}
		while (left <= middle) {
			swapSpace[k++] = toSort[left++];
		}
		while (right <= end) {
			swapSpace[k++] = toSort[right++];
		}
		System.arraycopy(swapSpace, begin, toSort, begin, end - begin + 1);
	}
}
