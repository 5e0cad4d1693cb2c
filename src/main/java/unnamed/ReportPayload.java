package unnamed;

/**
 * 上报对象的基类：子类的公开字段即上报的字段（见 EventReporter3.reportObject）
 */
public abstract class ReportPayload {
}
