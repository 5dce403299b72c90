/*
 * Runs DatabaseHandler under Robolectric with the test application as context. It checks that each
 * table shape returns its row as a flat list and that the single-value ad tables return the latest
 * or looked-up value. It also checks that a read on another thread survives concurrent writes, and
 * that upgrade and downgrade leave every table empty but usable. JUnit makes a new instance per
 * test method, so each test gets its own handler, closed after it.
 */
package com.solnolin.karatrazak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

	private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

	@After
	public void close() {
		db.close();
	}

	@Test
	public void aRowRoundTripsThroughATableOfEachShape() {
		// Each getter returns the row's fields in insert order as one flat list.
		db.addfont("18");
		assertEquals(Arrays.asList("18"), db.getfontsize());
		db.adduser("Anu", "9876543210");
		assertEquals(Arrays.asList("Anu", "9876543210"), db.getuser());
		db.addvision("1", "Clean water", "For all wards");
		assertEquals(Arrays.asList("1", "Clean water", "For all wards"), db.getvision());
		db.addnews("7", "Bridge opened", "01-12-2026", "2");
		assertEquals(Arrays.asList("7", "Bridge opened", "01-12-2026", "2"), db.getnews());
		db.addtoday("3", "Meeting", "Hall", "20-12-2026", "4 PM");
		assertEquals(Arrays.asList("3", "Meeting", "Hall", "20-12-2026", "4 PM"), db.gettoday());
		db.addfund("1", "Road", "Ward 2", "MLA fund", "500000", "done");
		assertEquals(Arrays.asList("1", "Road", "Ward 2", "MLA fund", "500000", "done"), db.getfund());
		db.addappoinment("1", "20-12-2026", "10 AM", "Office", "Water", "Anu", "98765", "new");
		assertEquals(Arrays.asList("1", "20-12-2026", "10 AM", "Office", "Water", "Anu", "98765", "new"), db.getappoinment());

		// Two changes in a row: only the latest, 2, is read back.
		db.addmainadchange("1");
		db.addmainadchange("2");
		assertEquals("2", db.getmainadchange());
		db.addmainadlink("8", "https://www.example.org/8");
		db.addmainadlink("9", "https://www.example.org/9");
		assertEquals("https://www.example.org/8", db.getmainadlink("8"));
		// Deleting id 8 empties only that lookup, which then returns an empty string; id 9 is
		// untouched.
		db.deletemainadlink("8");
		assertEquals("", db.getmainadlink("8"));
		assertEquals("https://www.example.org/9", db.getmainadlink("9"));
	}

	/** Home_fragment reads the last ad change on a background thread while its news list is stored. */
	@Test
	public void theLastAdChangeReadsWhileNewsIsStoredOnAnotherThread() throws Exception {
		db.addmainadchange("5");
		AtomicReference<Throwable> failure = new AtomicReference<>();
		Thread reader = new Thread(() -> {
			try {
				for (int i = 0; i < 300; i++) {
					assertEquals("5", db.getmainadchange());
				}
			} catch (Throwable e) {
				// Assertion errors on this thread would not fail the test, so they are kept for
				// the check at the end.
				failure.set(e);
			}
		});
		reader.start();
		// Writes news for as long as the reader runs, so the reads overlap writes.
		while (reader.isAlive()) {
			db.addnews("1", "News", "01-12-2026", "1");
		}
		assertNull(failure.get());
	}

	@Test
	public void anUpgradeAndADowngradeLeaveEveryTableEmptyAndUsable() {
		// Step 0 upgrades from 1 to 2 and step 1 downgrades back, each starting from freshly
		// filled tables.
		for (int step = 0; step < 2; step++) {
			fillEveryTable();
			if (step == 0) {
				db.onUpgrade(db.getWritableDatabase(), 1, 2);
			} else {
				db.onDowngrade(db.getWritableDatabase(), 2, 1);
			}
			for (List<String> table : everyTable()) {
				assertTrue(table.isEmpty());
			}
			assertEquals("", db.getmainadchange());
			assertEquals("", db.getmainadlink("1"));
			db.addnews("1", "After", "01-12-2026", "1");
			// One news row comes back as its 4 fields, so the table accepts writes after the
			// reset.
			assertEquals(4, db.getnews().size());
			db.deletenews();
		}
	}

	private void fillEveryTable() {
		db.addnews("1", "t", "d", "1");
		db.addfont("1");
		db.addtoday("1", "f", "p", "t", "d");
		db.adduser("u", "m");
		db.addappoinment("1", "d", "t", "p", "p", "n", "c", "s");
		db.adddev("1", "h", "m", "0");
		db.addfund("1", "n", "p", "t", "a", "s");
		db.addvision("1", "t", "d");
		db.addplaylist("n", "id", "d");
		db.addimagegalley("1", "t");
		db.addcontact("1", "t", "c", "e", "f");
		db.adddownload("1", "t");
		db.addniyamasabha("1", "h", "m", "0");
		db.addmanifesto("1", "t", "d");
		db.addmediaimage("1", "t");
		db.addmainadchange("1");
		db.addmainadlink("1", "l");
		// Confirms every list table got a row, so emptiness afterward comes from the reset.
		for (List<String> table : everyTable()) {
			assertTrue(!table.isEmpty());
		}
	}

	private List<List<String>> everyTable() {
		// The 15 list getters; the ad change and ad link tables return single strings and are
		// checked separately.
		return Arrays.asList(db.getnews(), db.getfontsize(), db.gettoday(), db.getuser(), db.getappoinment(), db.getdev(),
				db.getfund(), db.getvision(), db.getplaylist(), db.getimagegalley(), db.getcontact(), db.getdownload(),
				db.getniyamasabha(), db.getmanifesto(), db.getmediaimage());
	}
}
