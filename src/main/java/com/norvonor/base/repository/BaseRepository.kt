package com.norvonor.base.repository

/**
 * A repository over a remote data source, which subclasses reach as [remoteDataSource].
 */
open class BaseRepositoryRemote<T : IRemoteDataSource>(protected val remoteDataSource: T)

/**
 * A repository over a local data source; subclasses keep their own reference to it.
 */
open class BaseRepositoryLocal<T : ILocalDataSource>(localDataSource: T)

/**
 * A repository without a data source.
 */
open class BaseRepositoryNothing
