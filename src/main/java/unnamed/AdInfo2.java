package unnamed;

/**
 * 广告信息（展示记录以 JSON 列表存入 MMKV）
 */
public class AdInfo2 {
}
