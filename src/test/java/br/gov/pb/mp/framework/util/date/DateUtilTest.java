/*
 * Exercises DateUtil with fixed dates so that every assertion has a known answer. It covers
 * elapsed-time text, building dates with month rollover, day bounds, inclusive intervals, the
 * earliest of several dates, day differences, rounding to the next minute and adding to a date.
 */
package br.gov.pb.mp.framework.util.date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

    /**
     * One day is 24 × 60 × 60 × 1000 = 86,400,000 ms. The long literal keeps products such as 2 *
     * 365 * DIA in long arithmetic.
     */
    private static final long DIA = 24L * 60 * 60 * 1000;

    @Test
    public void tempoAtras() {
        Date ini = new Date(0);
        // 90 seconds reads as "1 minuto atrás", so the leftover part of a unit is dropped.
        assertEquals("1 minuto atrás", DateUtil.tempoAtras(ini, new Date(90 * 1000)));
        assertEquals("2 anos atrás", DateUtil.tempoAtras(ini, new Date(2 * 365 * DIA)));
        // With "date" as the third argument the text is "3 dias", with no "atrás", and the extra 5
        // seconds do not show. An end before the start gives null.
        assertEquals("3 dias", DateUtil.tempoAtras(ini, new Date(3 * DIA + 5000), "date"));
        assertNull(DateUtil.tempoAtras(new Date(1000), ini));
    }

    @Test
    public void createDateRolaOMesEGetters() {
        // The month argument is 1-based, and 31 February 2014 rolls over past the 28-day month to
        // 3 March.
        Date d = DateUtil.createDate(31, 2, 2014);
        assertEquals(3, DateUtil.getDayFromDate(d));
        assertEquals(3, DateUtil.getMonthFromDate(d));
        assertEquals(2014, DateUtil.getYearFromDate(d));
        assertNull(DateUtil.parseDate("não é data", "dd/MM/yyyy"));
    }

    @Test
    public void limitesDoDiaEIntervalo() {
        Date d = DateUtil.createDate(10, 5, 2020, 13, 45, 30);
        // primeiroSegundo zeroes the hour, minute, second and millisecond. ultimoSegundo moves to
        // 23:59:59 on the same day.
        Calendar ini = DateUtil.createCalendar(DateUtil.primeiroSegundo(d));
        assertEquals(0, ini.get(Calendar.HOUR_OF_DAY) + ini.get(Calendar.MINUTE) + ini.get(Calendar.SECOND)
                + ini.get(Calendar.MILLISECOND));
        Calendar fim = DateUtil.createCalendar(DateUtil.ultimoSegundo(d));
        assertEquals("23:59:59", fim.get(Calendar.HOUR_OF_DAY) + ":" + fim.get(Calendar.MINUTE) + ":"
                + fim.get(Calendar.SECOND));
        assertEquals(10, fim.get(Calendar.DAY_OF_MONTH));

        Date a = DateUtil.createDate(1, 1, 2020);
        Date b = DateUtil.createDate(31, 1, 2020);
        // Both ends count as inside, including a later hour on the start day. Dates after the end
        // or before the start are outside.
        assertTrue(DateUtil.dentroIntervalo(a, b, DateUtil.createDate(1, 1, 2020, 23, 0, 0)));
        assertTrue(DateUtil.dentroIntervalo(a, b, b));
        assertFalse(DateUtil.dentroIntervalo(a, b, DateUtil.createDate(1, 2, 2020)));
        assertFalse(DateUtil.dentroIntervalo(a, b, DateUtil.createDate(31, 12, 2019)));
    }

    @Test
    public void minDiferencaEAritmetica() {
        Date a = new Date(1000);
        Date b = new Date(500);
        // Null entries are skipped and the earliest remaining date is returned.
        assertEquals(b, DateUtil.min(null, a, b, null));
        Calendar c = Calendar.getInstance();
        c.set(2013, Calendar.DECEMBER, 30);
        Date dez = c.getTime();
        c.set(2014, Calendar.JANUARY, 2);
        // 30 December 2013 to 2 January 2014 is 3 days across the year boundary, with the later
        // date passed first.
        assertEquals(3, DateUtil.calculateDifference(c.getTime(), dez));

        // 10:15:42 moves up to 10:16:00.
        Date proximo = DateUtil.proximoMinutoFechado(DateUtil.createDate(1, 1, 2020, 10, 15, 42));
        Calendar p = DateUtil.createCalendar(proximo);
        assertEquals("10:16:0", p.get(Calendar.HOUR_OF_DAY) + ":" + p.get(Calendar.MINUTE) + ":" + p.get(Calendar.SECOND));
        // Two days back from 1 March 2020 crosses into a leap-year February and lands on the 28th.
        Date volta = DateUtil.addToDate(DateUtil.createDate(1, 3, 2020), Calendar.DAY_OF_MONTH, -2);
        assertEquals("28/2", DateUtil.getDayFromDate(volta) + "/" + DateUtil.getMonthFromDate(volta));
    }
}
