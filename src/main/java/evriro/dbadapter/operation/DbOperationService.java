package evriro.dbadapter.operation;

import evriro.dbadapter.TSQLDataSource;

/**
 * @Description 数据库具体操作类
 */
public interface DbOperationService<T> {

    /**
     * 执行对数据库的业务操作
     */
    T operate(final TSQLDataSource tsqlDataSource);
}
