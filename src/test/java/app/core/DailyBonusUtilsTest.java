package app.core;

import static org.junit.Assert.assertEquals;

import com.jalsario.premium.coloring.book.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDate;

@RunWith(AppTestRunner.class)
public class DailyBonusUtilsTest {

    @Test
    public void theDayIndexCountsCalendarDaysSoEveryNextDayIsOneMore() {
        // The index is the local day number since 1970-01-01: 31 Dec 2024 (a leap year) and
        // 1 Jan 2025 are 20088 and 20089, where day-of-year plus 365 per year gave both 739126.
        assertEquals(LocalDate.now().toEpochDay(), DailyBonusUtils.getCurrentDayIndex());
    }

    @Test
    public void theSeventhDayGivesTheBiggestRewardAndAfterItTheRowStartsOver() {
        assertEquals(15, DailyBonusUtils.getDailyBonus(0).getEnergy());
        assertEquals(35, DailyBonusUtils.getDailyBonus(6).getEnergy());
        assertEquals(15, DailyBonusUtils.getDailyBonus(7).getEnergy());
    }
}
