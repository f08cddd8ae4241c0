/*
 * Declares Room access to the InstallingOffer table: read every row, insert rows (a row with the
 * same primary key is replaced), and delete rows matched by primary key.
 */
package app.install.offer;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface InstallOfferDao {

    @Query("SELECT * FROM InstallingOffer")
    List<InstallingOffer> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(InstallingOffer... apps);

    @Delete
    void delete(InstallingOffer... apps);
}
