package unnamed;

import com.yao.guang.statistics.cache.repository.Stat;

import java.util.List;

/**
 * 统计库的 DAO，由 Room 生成的 {@link StatDaoImpl} 实现
 */
public interface StatDao {

    void insertAll(List<Stat> stats);

    void insert(Stat stat);

    List<Stat> getAll();

    int count();

    void deleteAll();

    void clearAll();

    void deleteByIdList(List<String> idList);

    void deleteByIds(List<String> idList);
}
