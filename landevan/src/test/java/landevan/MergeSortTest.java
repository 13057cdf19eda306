/*
 * Six strings are sorted through an anonymous subclass. The array passed in must end up ordered,
 * with the duplicate "b" kept twice.
 */
package landevan;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import landevan.Component.MergeSort;

public class MergeSortTest
{
    @Test
    public void sortsInPlaceThroughTheSubclassComparison()
    {
        MergeSort byText = new MergeSort() {
            @Override
            public int compareElementsAt(int a, int b)
            {
                // The comparison gets positions, not values, so it reads both elements from
                // toSort, which sort sets only while it runs.
                return ((String) toSort[a]).compareTo((String) toSort[b]);
            }
        };
        Object[] names = {"d", "b", "e", "a", "c", "b"};
        byText.sort(names);
        assertArrayEquals(new Object[]{"a", "b", "b", "c", "d", "e"}, names);
    }
}
