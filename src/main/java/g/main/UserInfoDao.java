/*
 * Reads and writes the user_info table of this device's accounts, one row per userId; get gives
 * null when no row matches.
 */
package g.main;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.bytedance.ttgame.sdk.module.account.pojo.UserInfoData;

import java.util.List;

@Dao
public interface UserInfoDao {
    /**
     * Saving an existing userId overwrites that row rather than adding a second one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(UserInfoData data);

    /** Newest login first. */
    @Query("SELECT * FROM user_info ORDER BY lastLoginTime DESC")
    List<UserInfoData> getAll();

    @Query("SELECT * FROM user_info WHERE userId = :userId")
    UserInfoData get(long userId);

    @Query("DELETE FROM user_info WHERE userId = :userId")
    int delete(long userId);
}
