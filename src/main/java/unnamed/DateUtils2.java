package unnamed;

import android.annotation.SuppressLint;

import com.syvetor.basis.utils.date.DateStyle;
import com.ibalife.ibaboss.utils.date.Week;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateUtils2 {

  private static final String textConstant = StringDecoder.decode(new byte[] {}, new byte[] {});

  /**
   * 每个线程复用的日期格式对象
   */
  private static final ThreadLocal<SimpleDateFormat> formatCache = new ThreadLocal<>();
  private static final Object formatLock = new Object();


  /**
   * 取日期中指定的Calendar字段，日期为空时返回0
   */
  private static int getField(Date date, int field) {
    Calendar calendar = Calendar.getInstance();
    int resultInt = 0;
    if (date != null) {
      calendar.setTime(date);
      resultInt = calendar.get(field);
    }
    return resultInt;
  }

  /**
   * 按内置格式先格式化再解析，丢弃格式未包含的时间部分；失败时返回原值
   */
  public static long roundTripMillis(long millis) {
    try {
      SimpleDateFormat format = getFormat(StringDecoder.decode(new byte[] {}, new byte[] {}));
      return format.parse(format.format(new Date(millis))).getTime();
    } catch (Exception e) {
      e.printStackTrace();
      return millis;
    }
  }


  public static int getYear(Date date) {
    return getField(date, Calendar.YEAR);
  }


  public static int getYear(String date) {
    return getYear(parseDateAuto(date));
  }

  public static int getMonth(Date date) {
    return getField(date, Calendar.MONTH) + 1;
  }

  public static int getMonth(String date) {
    return getMonth(parseDateAuto(date));
  }

  public static int getDayOfMonth(Date date) {
    return getField(date, Calendar.DAY_OF_MONTH);
  }

  public static int getDayOfMonthFromString(String date) {
    return getDayOfMonth(parseDateAuto(date));
  }

  public static int getHour(Date date) {
    return getField(date, Calendar.HOUR_OF_DAY);
  }

  public static int getHour(String date) {
    return getHour(parseDateAuto(date));
  }

  public static int getMinute(Date date) {
    return getField(date, Calendar.MINUTE);
  }

  public static int getMinuteOfString(String date) {
    return getMinute(parseDateAuto(date));
  }

  public static int getSecond(Date date) {
    return getField(date, Calendar.SECOND);
  }

  public static int getSecondOfString(String date) {
    return getSecond(parseDateAuto(date));
  }

  /**
   * 将指定日期转换成星期
   *
   * @param date java.util.Date型日期
   * @return Week 星期枚举
   */
  public static Week getWeekday(Date date) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    Week week;
    switch (calendar.get(Calendar.DAY_OF_WEEK) - 1) {
      case 0:
        week = Week.SUNDAY;
        break;
      case 1:
        week = Week.MONDAY;
        break;
      case 2:
        week = Week.TUESDAY;
        break;
      case 3:
        week = Week.WEDNESDAY;
        break;
      case 4:
        week = Week.THURSDAY;
        break;
      case 5:
        week = Week.FRIDAY;
        break;
      case 6:
        week = Week.SATURDAY;
        break;
      default:
        week = null;
        break;
    }
    return week;
  }

  /**
   * 将指定日期转换成星期
   *
   * @param date 文本类型日期
   * @return Week 星期枚举，无法识别日期样式时返回null
   */
  public static Week getWeekOfDate(String date) {
    DateStyle dateStyle = detectStyle(date);
    return (dateStyle == null) ? null : getWeekday(parseDate(date, dateStyle));
  }


  /**
   * 将毫秒数转化为整天数（不足一天的部分舍去）
   *
   * @param millis 毫秒数
   */
  public static long millisToDays(long millis) {
    return millis / (24 * 3600 * 1000);
  }

  /**
   * 将毫秒数拆分为 {天, 小时, 分钟, 秒}
   *
   * @param millis 毫秒数
   */
  public static long[] splitMillis(long millis) {
    return new long[] {
        millis / (24 * 3600 * 1000L),
        millis % (24 * 3600 * 1000L) / (3600 * 1000L),
        millis % (3600 * 1000L) / (60 * 1000L),
        millis % (60 * 1000L) / 1000L
    };
  }


  /**
   * 根据给定的字符串和样式 将字符串解析成日期
   *
   * @param textDate 需要转换的文本类型日期 java.lang.String型日期
   * @param dateStyle java.util.Date型日期的样式
   * @return date java.util.Date型日期
   */
  public static Date parseDate(String textDate, DateStyle dateStyle) {

    return (dateStyle == null) ? null : parseDate(textDate, dateStyle.getValue());
  }

  /**
   * 根据给定的字符串和指定的样式 将字符串解析成日期
   *
   * @param textDate 待转换的文本类型日期 java.lang.String型日期
   * @param pattern java.util.Date型日期格式
   * @return date java.util.Date型日期
   */
  public static Date parseDate(String textDate, String pattern) {

    Date date = null;

    if (textDate != null) {
      try {
        date = getFormat(pattern).parse(textDate);
      } catch (Exception e) {

        e.printStackTrace();
      }
    }

    return date;
  }

  /**
   * 自动识别样式 将字符串解析成日期
   *
   * @param textDate 待转换的文本类型日期 java.lang.String型日期
   * @return date java.util.Date型日期
   */
  public static Date parseDateAuto(String textDate) {

    DateStyle dateStyle = detectStyle(textDate);

    return parseDate(textDate, dateStyle);
  }

  /**
   * 按 YYYY_MM_DD 样式格式化输出日期
   *
   * @param date java.util.Date型日期
   * @return date 字符串类型的日期
   */
  public static String formatDay(Date date) {
    return formatDate(date, DateStyle.YYYY_MM_DD);
  }

  /**
   * 将指定的 Date 格式化成 DateStyle指定的字符串形式
   *
   * @param date 特定时间的 Date类型数据
   * @param dateStyle DateStyle类型的常量
   * @return string 返回格式化后的日期类型的字符串
   */
  public static String formatDate(Date date, DateStyle dateStyle) {

    return (dateStyle == null) ? null : formatDate(date, dateStyle.getValue());
  }

  /**
   * 将指定java.util.Date 格式化输出成 指定格式的语句如："yyyy-MM-dd hh:mm:ss SSS"等。请参考: SimpleDateFormat 类
   *
   * @param date 日期
   * @param pattern 日期字符串样式
   * @return 返回格式化后的字符串
   */

  public static String formatDate(Date date, String pattern) {

    String dateString = null;
    if (date != null) {
      try {
        dateString = getFormat(pattern).format(date);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return dateString;
  }

  /**
   * 按 HH_MM_SS 样式格式化输出时间
   */
  public static String formatTime(Date date) {
    return formatDate(date, DateStyle.HH_MM_SS);
  }

  /**
   * 把可识别样式的日期字符串转换成新的样式的字符串
   *
   * @param newFormat 新的字符串格式。
   * @param date 符合 {link DateStyle} 中某种格式的字符串
   */
  public static String formatToStyle(String date, DateStyle newFormat) {
    return reformatDate(date, newFormat);
  }

  /**------------时间增加------------**/

  /**
   * 给指定日期加上年数，并以字符串方式返回
   *
   * @param date 指定日期
   * @param years 增加的年数
   * @return 相加后的日期
   */
  public static String addYears(String date, int years) {
    return addFieldToString(date, Calendar.YEAR, years);
  }

  /**
   * 给指定日期加上月数，并以字符串方式返回
   *
   * @param date 指定日期
   * @param months 增加的月数
   * @return 相加后的日期
   */
  public static String addMonths(String date, int months) {
    return addFieldToString(date, Calendar.MONTH, months);
  }

  /**
   * 给指定日期加上天数，并以字符串方式返回
   *
   * @param date 指定日期
   * @param days 增加的天数
   * @return 相加后的日期
   */
  public static String addDays(String date, int days) {
    return addFieldToString(date, Calendar.DATE, days);
  }

  /**
   * 给指定日期加上小时数，并以字符串方式返回
   *
   * @param date 指定日期
   * @param hours 增加的小时数
   * @return 相加后的日期
   */
  public static String addHours(String date, int hours) {
    return addFieldToString(date, Calendar.HOUR_OF_DAY, hours);
  }

  /**
   * 给指定日期加上分钟数，并以字符串方式返回
   *
   * @param date 指定日期
   * @param minutes 增加的分钟数
   * @return 相加后的日期
   */
  public static String addMinutesToString(String date, int minutes) {
    return addFieldToString(date, Calendar.MINUTE, minutes);
  }

  /**
   * 给指定日期加上秒数，并以字符串方式返回
   *
   * @param date 指定日期
   * @param seconds 增加的秒数
   * @return 相加后的日期
   */
  public static String addSeconds(String date, int seconds) {
    return addFieldToString(date, Calendar.SECOND, seconds);
  }

  /**
   * 给指定日期加上年数，并以Date对象返回
   *
   * @param date 指定日期
   * @param years 增加的年数
   * @return 相加后的日期
   */
  public static Date addYears(Date date, int years) {
    return addToDate(date, Calendar.YEAR, years);
  }

  /**
   * 给指定日期加上月数，并以Date对象返回
   *
   * @param date 指定日期
   * @param months 增加的月数
   * @return 相加后的日期
   */
  public static Date addMonths(Date date, int months) {
    return addToDate(date, Calendar.MONTH, months);
  }

  /**
   * 给指定日期加上天数，并以Date对象返回
   *
   * @param date 指定日期
   * @param days 增加的天数
   * @return 相加后的日期
   */
  public static Date addDays(Date date, int days) {
    return addToDate(date, Calendar.DATE, days);
  }

  /**
   * 给指定日期加上小时数，并以Date对象返回
   *
   * @param date 指定日期
   * @param hours 增加的小时数
   * @return 相加后的日期
   */
  public static Date addHours(Date date, int hours) {
    return addToDate(date, Calendar.HOUR_OF_DAY, hours);
  }

  /**
   * 给指定日期加上分钟数，并以Date对象返回
   *
   * @param date 指定日期
   * @param minutes 增加的分钟数
   * @return 相加后的日期
   */
  public static Date addMinutes(Date date, int minutes) {
    return addToDate(date, Calendar.MINUTE, minutes);
  }

  /**
   * 给指定日期加上秒数，并以Date对象返回
   *
   * @param date 指定日期
   * @param seconds 增加的秒数
   * @return 相加后的日期
   */
  public static Date addSeconds(Date date, int seconds) {
    return addToDate(date, Calendar.SECOND, seconds);
  }

  /**
   * 转换为 YYYY_MM_DD 样式的字符串
   */
  public static String toStandardDate(String date) {
    return formatToStyle(date, DateStyle.YYYY_MM_DD);
  }

  /**
   * 转换为 HH_MM_SS 样式的字符串
   */
  public static String toStandardTime(String date) {
    return formatToStyle(date, DateStyle.HH_MM_SS);
  }

  public static int daysBetween(long endTime, long startTime) {
    return (int) ((endTime - startTime) / (24 * 3600 * 1000));
  }

  /**
   * @param start 开始日期字符串
   * @param end 结束日期字符串
   * @return 相差的天数，无法解析时返回-1
   */
  public static int daysBetweenStrings(String start, String end) {
    return daysBetweenDates(parseDateAuto(start), parseDateAuto(end));
  }

  /**
   * @param start 开始日期
   * @param end 结束日期
   * @return 按天计算的相差天数（绝对值），无法解析时返回-1
   */
  public static int daysBetweenDates(Date start, Date end) {
    Date fomatedStartDate = parseDate(formatDay(start), DateStyle.YYYY_MM_DD);
    Date fomatedEndDate = parseDate(formatDay(end), DateStyle.YYYY_MM_DD);
    if (fomatedStartDate == null || fomatedEndDate == null) {
      return -1;
    }
    return (int) Math.round(Math.abs(fomatedStartDate.getTime() - fomatedEndDate.getTime()) / (1000 * 86400.0));
  }

  /**
   * 根据提供的参数以及格式，转换时间
   *
   * @param src 输入需要转换的日期字符串
   * @param srcPattern src的格式
   * @param dstPattern 目标格式
   * @return 返回目标格式的字符串
   */
  public static String convertPattern(String src, String srcPattern, String dstPattern) {
    return formatDate(parseDate(src, srcPattern), dstPattern);
  }

  /**
   * 根据提供的DateStyle，转换时间，
   *
   * @param src 输入需要转换的日期字符串
   * @param srcStyle 日期轮廓对象，
   * @param dstPattern 目标格式
   * @return 返回目标格式的字符串
   */
  public static String convertToPattern(String src, DateStyle srcStyle, String dstPattern) {
    return (srcStyle == null) ? null : convertPattern(src, srcStyle.getValue(), dstPattern);
  }

  /**
   * 根据提供的DateStyle，转换时间，
   *
   * @param src 输入需要转换的日期字符串
   * @param srcPattern 源日期轮廓格式的样式，
   * @param dstStyle 目标格式轮廓格式的样式，
   * @return 返回目标格式的字符串
   */
  public static String convertToStyle(String src, String srcPattern, DateStyle dstStyle) {
    return (dstStyle == null) ? null : convertPattern(src, srcPattern, dstStyle.getValue());
  }

  /**
   * 根据提供的参数以及格式，转换时间
   *
   * @param src 输入需要转换的日期字符串
   * @param srcPattern 原日期字符串样式
   * @param dstStyle 目标格式字符串格式
   */
  public static String convertDateStyle(String src, DateStyle srcPattern, DateStyle dstStyle) {
    return ((srcPattern != null) && (dstStyle != null)) ? convertPattern(src, srcPattern.getValue(), dstStyle.getValue()) : null;
  }

  public static String convertPatternAuto(String src, String dstPattern) {
    return convertToPattern(src, detectStyle(src), dstPattern);
  }

  /**
   * 根据提供的参数以及格式，转换时间
   *
   * @param src 输入需要转换的日期字符串
   * @param dstFormat 目标日期轮廓
   * @return 返回目标格式的字符串
   */
  public static String reformatDate(String src, DateStyle dstFormat) {
    return convertDateStyle(src, detectStyle(src), dstFormat);
  }

  /**
   * 给指定日期字符串的某个字段加上数量，并以原样式的字符串返回
   *
   * @param dateField 字段类型
   * @param amount 增加的数量
   * @return 相加后的日期，格式与输入识别出的样式相同；无法识别时返回null
   */
  private static String addFieldToString(String date, int dateField, int amount) {
    DateStyle dateStyle = detectStyle(date);
    if (dateStyle != null) {
      Date myDate = parseDate(date, dateStyle);

      Date calendarTime = addToDate(myDate, dateField, amount);
      return formatDate(calendarTime, dateStyle);
    } else {
      return null;
    }
  }

  /**
   * 给指定日期加上某个字段的时间，并返回Date对象
   *
   * @param date 指定日期
   * @param dateField Calendar里面的时间字段类型
   * @param amount 增加的字段的值
   * @return 相加后的Date类型对象
   */
  private static Date addToDate(Date date, int dateField, int amount) {
    Date myDate = null;
    if (date != null) {
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      calendar.add(dateField, amount);
      myDate = calendar.getTime();
    }
    return myDate;
  }

  /**
   * 判断字符串是否是可识别的日期格式
   */
  public static boolean isDate(String date) {

    return ((date != null) && (detectStyle(date) != null));
  }

  /**
   * 检测日期的轮廓格式
   *
   * @param date 源日期字符串
   * @return 返回识别的日期轮廓格式
   */
  public static DateStyle detectStyle(String date) {
    Map<Long/*模板时间*/, DateStyle> dateStyleCan = new HashMap<>();
    List<Long/*模板时间*/> timeCan = new ArrayList<>();
    for (DateStyle tempStyle : DateStyle.values()) {

      if (!tempStyle.isShowOnly()) {

        Date modelDate = null;
        if (date != null) {
          try {
            ParsePosition parsePosition = new ParsePosition(0);
            modelDate = getFormat(tempStyle.getValue()).parse(date, parsePosition);
            // 只接受完整匹配整个字符串的样式
            if (parsePosition.getIndex() != date.length()) {
              modelDate = null;
            }

          } catch (Exception e) {

            e.printStackTrace();
          }
        }

        if (modelDate != null) {

          timeCan.add(modelDate.getTime());
          dateStyleCan.put(modelDate.getTime(), tempStyle);
        }
      }
    }

    Date closestDate = closestDate(timeCan);

    return closestDate != null ? dateStyleCan.get(closestDate.getTime()) : null;
  }

  /***
   * 只有一个候选时间时直接返回它；多于一个时，在差值最小的一对候选中取绝对值较大的那个；没有候选时返回null
   * @param timeCan 候选时间
   */
  private static Date closestDate(List<Long> timeCan) {
    Map<Long/*timeCanSubAbs*/, long[]/*时间数组*/> closestTimeCan = new HashMap<>();
    List<Long> timeCanSubAbs = new ArrayList<>();
    long reSubAbs = 0;
    long smallerOne;
    long biggerOne;
    long theCloseTime = 0;
    if (timeCan != null && timeCan.size() > 0) {
      if (timeCan.size() > 1) {
        for (int i = 0; i < timeCan.size(); i++) {
          for (int index = i + 1; index < timeCan.size(); index++) {
            long subAbs = Math.abs(timeCan.get(i) - timeCan.get(index));

            timeCanSubAbs.add(subAbs);
            long[] timeArray = new long[2];
            timeArray[0] = timeCan.get(i);
            timeArray[1] = timeCan.get(index);

            closestTimeCan.put(subAbs, timeArray);
          }
        }

        if (!timeCanSubAbs.isEmpty()) {
          reSubAbs = timeCanSubAbs.get(0);
          for (int i = 1; i < timeCanSubAbs.size(); i++) {
            if (reSubAbs > timeCanSubAbs.get(i)) {
              reSubAbs = timeCanSubAbs.get(i);
            } else {
              continue;
            }
          }
        } else {
          reSubAbs = -1;
        }

        if (reSubAbs != -1) {
          long[] timeArray = closestTimeCan.get(reSubAbs);
          smallerOne = timeArray[0];
          biggerOne = timeArray[1];

          if (timeCanSubAbs.size() > 0) {
            theCloseTime = Math.abs(smallerOne) > Math.abs(biggerOne) ? smallerOne : biggerOne;
          }
        }
      } else {
        theCloseTime = timeCan.get(0);
      }
    }

    return theCloseTime != 0 ? new Date(theCloseTime) : null;
  }


  @SuppressLint("SimpleDateFormat")
  private static SimpleDateFormat getFormat(String pattern) throws RuntimeException {

    SimpleDateFormat dateFormat = formatCache.get();
    if (dateFormat == null) {
      synchronized (formatLock) {
        dateFormat = new SimpleDateFormat(pattern);

        /**
         * 关闭宽松解析，文本与pattern不符时解析失败
         * */
        dateFormat.setLenient(false);
        formatCache.set(dateFormat);
      }
    }

    dateFormat.applyPattern(pattern);
    return dateFormat;
  }
}
