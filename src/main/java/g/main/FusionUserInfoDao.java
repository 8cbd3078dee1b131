/*
 * Declares a Room DAO interface that defines no queries.
 */
package g.main;

import android.arch.persistence.room.Dao;

@Dao
public interface FusionUserInfoDao {
}
