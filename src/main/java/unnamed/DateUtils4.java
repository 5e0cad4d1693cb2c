package unnamed;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class DateUtils4 {

    private static final long dayMillis = TimeUnit.DAYS.toMillis(1);
    private static final long hourMillis = TimeUnit.HOURS.toMillis(1);

    /** Retorna a data atual formatada */
    public static String formatNow() {
        return new SimpleDateFormat(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        ).format(new Date());
    }

    /** Retorna a data/hora de um timestamp em milissegundos */
    public static String formatMillis(long millis) {
        return new SimpleDateFormat(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        ).format(new Date(millis));
    }

    /** Faz o parse de uma data/hora e retorna em milissegundos */
    public static long parseTime(String value) {
        return new SimpleDateFormat(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        ).parse(value, new ParsePosition(0)).getTime();
    }

    /** Confere se dois timestamps resultam no mesmo texto formatado. */
    public static boolean isSameDay(long timeMillis1, long timeMillis2) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        return dateFormat.format(timeMillis1).equals(dateFormat.format(timeMillis2));
    }

    /** Compara os dias arredondados, contando a partir das 16h como o dia seguinte. */
    public static boolean isSameRoundedDay(long timeMillis1, long timeMillis2) {
        long roundedDay1 = (timeMillis1 / dayMillis) * dayMillis;
        long roundedDay2 = (timeMillis2 / dayMillis) * dayMillis;
        if ((timeMillis1 % dayMillis) / hourMillis >= 16) {
            roundedDay1 += dayMillis;
        }
        if ((timeMillis2 % dayMillis) / hourMillis >= 16) {
            roundedDay2 += dayMillis;
        }
        return roundedDay1 == roundedDay2;
    }

    /**
     * Retorna os minutos restantes de uma referência de tempo em milissegundos.
     * Exemplo: Para 02h01m30s, retornaria "1"
     */
    public static String getMinutePart(long timeMillis) {
        timeMillis = timeMillis % (24 * hourMillis);
        timeMillis = timeMillis % hourMillis;
        return timeMillis / 60000 + "";
    }

    /**
     * Retorna a data atual formatada.
     */
    public static String formatCurrentTime() {
        return new SimpleDateFormat(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        ).format(new Date());
    }

    /** Número de dias entre duas datas */
    public static long daysBetween(long startTimeMillis, long endTimeMillis) {
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(new Date(startTimeMillis));
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MILLISECOND, 0);

        Calendar endDate = Calendar.getInstance();
        endDate.setTime(new Date(endTimeMillis));
        endDate.set(Calendar.HOUR_OF_DAY, 0);
        endDate.set(Calendar.MINUTE, 0);
        endDate.set(Calendar.SECOND, 0);
        endDate.set(Calendar.MILLISECOND, 0);

        return Math.round(Math.abs(endDate.getTime().getTime() - startDate.getTime().getTime()) / (24 * 60 * 60 * 1000.0));
    }

    /** Retorna a data atual formatada */
    public static String formatNowDefault() {
        return new SimpleDateFormat(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        ).format(new Date());
    }

    /** Converte um timestamp em milissegundos para String */
    public static String formatTimestamp(long timestamp) {
        return new SimpleDateFormat(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        ).format(new Date(timestamp));
    }

    /**
     * Transforma um objecto Date numa String.
     *
     * @param date Date
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        ).format(date);
    }

    /**
     * Transforma uma String num objecto Date.
     */
    public static Date parseDate(String data) {
        return new SimpleDateFormat(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        ).parse(data, new ParsePosition(0));
    }

    /**
     * Retorna a diferença em dias entre duas datas.
     */
    public static int dayDifference(Date data1, Date data2) {
        return (int) ((data2.getTime() - data1.getTime()) / (1000 * 60 * 60 * 24));
    }

    /**
     * Transforma um objecto Date numa String.
     */
    public static String toDateString(Date date) {
        return new SimpleDateFormat(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        ).format(date);
    }

    /** Retorna o tempo actual a partir do ClockProvider. */
    public static String formatCurrentClock() {
        return new SimpleDateFormat(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        ).format(ClockProvider.get().now());
    }

    /** Return clock time formatted. */
    public static String formatClock() {
        return new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .format(ClockProvider.get().now());
    }
}
