/*
 * Static helpers that build, shift, truncate, format and compare java.util.Date values. Most of
 * them go through the Gregorian calendar that createCalendar fixes to the America/Recife zone and
 * the pt-BR locale. Field getters and arithmetic turn the Date into such a calendar, read or
 * change fields, and turn it back. tempoAtras renders a time span as Portuguese text. formatDate
 * and parseDate use the JVM default zone, and proximosDias and calculateDifference build calendars
 * without the fixed zone.
 */
package br.gov.pb.mp.framework.util.date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    public static int getDayFromDate(Date date) {
        Calendar cal = getCalendarFromDate(date);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    public static int getDayFromYear(Date date) {
        Calendar cal = getCalendarFromDate(date);
        return cal.get(Calendar.DAY_OF_YEAR);
    }

    public static Calendar getCalendarFromDate(Date date) {
        Calendar cal = createCalendar();
        cal.setTime(date);
        return cal;
    }

    public static String tempoAtras(Date ini, Date fim) {
        return tempoAtras(ini, fim, null);
    }

    /**
     * Returns null if either date is missing; the span is fim minus ini, so an ini later than fim
     * gives a negative span and a null result.
     */
    public static String tempoAtras(Date ini, Date fim, String tipo) {
        if (ini != null && fim != null) {
            long difMilisegundos = fim.getTime() - ini.getTime();
            return tempoAtras(difMilisegundos, tipo);
        }
        return null;
    }

    /**
     * Returns the largest unit whose amount is positive, walking from
     * milliseconds up to years.
     */
    public static String tempoAtras(Long difMilisegundos, String tipo) {
        // Example: 90,000 ms gives 90000 ms, 90 s, 1 min and 0 h, so the loop stops at hours and
        // returns "1 minuto atrás".
        List<Object[]> lista = new ArrayList<Object[]>();

        if (tipo == null) {
            lista.add(new Object[]{"milisegundo", "milisegundos", difMilisegundos});
            lista.add(new Object[]{"segundo", "segundos", difMilisegundos / 1000});
            lista.add(new Object[]{"minuto", "minutos", difMilisegundos / 1000 / 60});
            lista.add(new Object[]{"hora", "horas", difMilisegundos / 1000 / 60 / 60});
            lista.add(new Object[]{"dia", "dias", difMilisegundos / 1000 / 60 / 60 / 24});
            // Months count as 30 days and years as 365, so these are approximate.
            lista.add(new Object[]{"mês", "meses", difMilisegundos / 1000 / 60 / 60 / 24 / 30});
            lista.add(new Object[]{"ano", "anos", difMilisegundos / 1000 / 60 / 60 / 24 / 365});
        } else if (tipo.equals("date")) {
            lista.add(new Object[]{"dia", "dias", difMilisegundos / 1000 / 60 / 60 / 24});
        }

        String msg = null;

        for (Object[] obj : lista) {
            Long qtde = (Long) obj[2];
            // The first non-positive amount ends the walk with the previous unit's text; if the
            // millisecond amount itself is zero or negative, the result is null.
            if (qtde <= 0) {
                return msg;
            }
            String unidade = (String) obj[1];
            // Exactly 1 takes the singular form from slot 0, otherwise the plural from slot 1.
            if (qtde == 1L) {
                unidade = (String) obj[0];
            }
            if (tipo == null) {
                msg = obj[2] + " " + unidade + " atrás";
            } else {
                msg = obj[2] + " " + unidade;
            }
        }

        return msg;
    }

    public static int getMonthFromDate(Date date) {
        Calendar cal = getCalendarFromDate(date);
        // Calendar.MONTH is zero-based, so one is added to return 1 through 12.
        return cal.get(Calendar.MONTH) + 1;
    }

    public static int getYearFromDate(Date date) {
        Calendar cal = getCalendarFromDate(date);
        return cal.get(Calendar.YEAR);
    }

    public static Date createDate(int dia, int mes, int ano) {
        return createDate(dia, mes, ano, 0, 0, 0);
    }

    /**
     * mes is 1-based; the calendar is lenient, so createDate(31, 2, 2014) rolls over to 3 March
     * 2014. The millisecond is never set and keeps the current time's value.
     */
    public static Date createDate(int dia, int mes, int ano, int hora, int minuto, int segundo) {
        Calendar cal = createCalendar();
        cal.set(Calendar.MONTH, mes - 1);
        cal.set(Calendar.YEAR, ano);
        cal.set(Calendar.DATE, dia);
        cal.set(Calendar.HOUR_OF_DAY, hora);
        cal.set(Calendar.MINUTE, minuto);
        cal.set(Calendar.SECOND, segundo);
        return cal.getTime();
    }

    /**
     * Returns null for unparseable text; parsing uses the JVM default zone, not the Recife one.
     */
    public static Date parseDate(String dateStr, String format) {
        try {
            return new SimpleDateFormat(format).parse(dateStr);
        } catch (ParseException e) {
            return null;
        }
    }

    public static Date createDate() {
        Calendar cal = createCalendar();
        cal.setTime(new Date());
        return cal.getTime();
    }

    public static Calendar createCalendar() {
        return new GregorianCalendar(TimeZone.getTimeZone("America/Recife"), new Locale("pt", "BR"));
    }

    public static String formatDate(String format, Date date) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(format).format(date);
    }

    public static String formatDate(String format, Date date, Locale locale) {
        return new SimpleDateFormat(format, locale).format(date);
    }

    /**
     * Example: 10:15:42 becomes 10:16:00; the milliseconds are kept.
     */
    public static Date proximoMinutoFechado(Date date) {
        Calendar calendar = DateUtil.createCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.MINUTE, 1);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTime();
    }

    /**
     * unidade is a Calendar field constant such as Calendar.DAY_OF_MONTH; a negative quantidade
     * moves back in time.
     */
    public static Date addToDate(Date date, int unidade, int quantidade) {
        Calendar cal = createCalendar(date);
        cal.add(unidade, quantidade);
        return cal.getTime();
    }

    public static Calendar createCalendar(Date date) {
        Calendar cal = createCalendar();
        cal.setTime(date);
        return cal;
    }

    /**
     * Sets 23:59:59 but keeps the milliseconds, unlike primeiroSegundo, which clears them.
     */
    public static Date ultimoSegundo(Date data) {
        if (data == null) {
            return null;
        }
        Calendar cal = createCalendar(data);
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        return cal.getTime();
    }

    public static Date primeiroSegundo(Date data) {
        if (data == null) {
            return null;
        }
        Calendar cal = createCalendar(data);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * Starts at the current instant and yields one date per day, today included; zero or a
     * negative count gives an empty list. It also changes the JVM default locale to pt-BR as a
     * side effect.
     */
    public static List<Date> proximosDias(int numeroDeDias) {
        List<Date> lista = new ArrayList<Date>();
        Calendar cal = new GregorianCalendar(new Locale("pt", "BR"));
        Locale.setDefault(new Locale("pt", "BR"));
        cal.setTime(new Date());
        while (lista.size() < numeroDeDias) {
            lista.add(cal.getTime());
            cal.add(Calendar.DAY_OF_MONTH, 1);
        }
        return lista;
    }

    /**
     * A null array gives null; a single element is returned as is; otherwise null entries are
     * skipped, and null comes back only when every entry is null.
     */
    public static Date min(Date... dates) {
        if (dates == null) {
            return null;
        } else if (dates.length == 1) {
            return dates[0];
        } else {
            Date min = dates[0];
            for (Date d : dates) {
                if (d != null && (min == null || d.before(min))) {
                    min = d;
                }
            }
            return min;
        }
    }

    /**
     * All three dates must be non-null. They are truncated to midnight, so only the day counts and
     * both bounds are inclusive.
     */
    public static boolean dentroIntervalo(Date dataInicial, Date dataFinal, Date date) {
        dataInicial = primeiroSegundo(dataInicial);
        dataFinal = primeiroSegundo(dataFinal);
        date = primeiroSegundo(date);

        if (dataInicial.after(date) || dataFinal.before(date)) {
            return false;
        } else if (dataInicial.equals(date) || dataFinal.equals(date)) {

        }
        return true;
    }

    /**
     * Returns the day count from b to a, positive when a is later. Example: b = 10 Jan 2014 and a
     * = 15 Jan 2014 give 5.
     */
    public static int calculateDifference(Date a, Date b) {
        int tempDifference = 0;
        int difference = 0;
        Calendar date1 = Calendar.getInstance();
        Calendar data2 = Calendar.getInstance();

        date1.setTime(b);
        data2.setTime(a);

        // Add the difference 
        while (date1.get(Calendar.YEAR) != data2.get(Calendar.YEAR)) {
            // Jumps 365 days per year of difference and re-checks the year, e.g. b = 1 Mar 2013
            // and a = 1 Mar 2014 give 365. A leap day can leave the year unequal, which makes the
            // loop run again.
            tempDifference = 365 * (data2.get(Calendar.YEAR) - date1.get(Calendar.YEAR));
            difference += tempDifference;
            date1.add(Calendar.DAY_OF_YEAR, tempDifference);
        }

        if (date1.get(Calendar.DAY_OF_YEAR) != data2.get(Calendar.DAY_OF_YEAR)) {
            tempDifference = data2.get(Calendar.DAY_OF_YEAR) - date1.get(Calendar.DAY_OF_YEAR);
            difference += tempDifference;
            date1.add(Calendar.DAY_OF_YEAR, tempDifference);
        }

        return difference;
    }
}
