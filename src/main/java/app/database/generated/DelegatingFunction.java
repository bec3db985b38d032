/*
 * Packs three different calls into one UnaryFunction, picked by kind: kinds 0 and 1 hand a
 * HashArrayMap to one of two PodcastEpisodeDao loaders and return NoResult.INSTANCE, while every
 * other kind reports whether arg occurs in the Long array held as target.
 */
package app.database.generated;

import arrays.ArrayHelpers;

import collection.HashArrayMap;

import common.NoResult;

import functions.UnaryFunction;

public final class DelegatingFunction implements UnaryFunction {
  public final int kind;
  public final Object target;

  public DelegatingFunction(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final Object invoke(Object arg) {
    switch (kind) {
    case 0:
      ((PodcastEpisodeDao) target).loadLatestEpisodesByFeed((HashArrayMap) arg);
      return NoResult.INSTANCE;
    case 1:
      ((PodcastEpisodeDao) target).loadEpisodesByFeed((HashArrayMap) arg);
      return NoResult.INSTANCE;
    default:
      Long value = (Long) arg;
      value.longValue();
      return ArrayHelpers.contains((Long[]) target, value);
    }
  }
}
