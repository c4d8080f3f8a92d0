/*
 * Keeps the library in the SQLite file music.db and serves every list the app shows through raw
 * SQL. Song queries share one row mapper and one visibility filter whose minimum duration is read
 * from the settings on each call, so a settings change shows on the next query. Songs link to
 * folders by folderId and to playlists through join_song_playlist, while history and
 * played_position rows are keyed by song id and deleteSong clears all of them. Some writes post
 * AppEvents on the default EventBus so playlist screens can reload; the others post nothing.
 */
package com.obralix.music.data.local.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obralix.music.data.local.prefs.PreferenceHelper;
import com.obralix.music.data.models.Album;
import com.obralix.music.data.models.Artist;
import com.obralix.music.data.models.Folder;
import com.obralix.music.data.models.JoinSongWithPlayList;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.data.models.Song;
import com.obralix.music.data.models.sorts.SongSort;
import com.obralix.music.events.AppEvent;
import com.obralix.music.events.EventType;
import com.obralix.music.pservices.helpers.AlbumArtStore;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's own database: songs copied from the MediaStore, their folders (with the exclude
 * flag), playlists (Favorites is the one with favorite=1) and their song joins, the play
 * history with play counts, and the remembered played positions.
 */
public class GreenDAOHelper extends SQLiteOpenHelper {

    // Songs the library shows: not excluded and, when short songs are hidden, long enough
    private static final String VISIBLE = " s.exclude=0 AND s.duration>=? ";

    private Context context;

    public GreenDAOHelper(Context context) {
        // The file is made or opened on the first getReadableDatabase or getWritableDatabase call,
        // not in this constructor.
        super(context, "music.db", null, 1);
        this.context = context;
    }

    /**
     * Runs only when music.db does not exist yet. data and folder.path are UNIQUE, so a lookup by
     * path finds at most one row; history and played_position use songId as key, so each song has
     * at most one row in each.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE song (id INTEGER PRIMARY KEY AUTOINCREMENT, cursorId INTEGER, title TEXT,"
                + " albumName TEXT, artistName TEXT, data TEXT UNIQUE, nameFile TEXT, duration INTEGER,"
                + " dateModified INTEGER, albumId INTEGER, artistId INTEGER, folderId INTEGER, year INTEGER,"
                + " trackNumber INTEGER, exclude INTEGER DEFAULT 0, excludeOnlySongList INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE folder (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT UNIQUE,"
                + " created INTEGER, exclude INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE playlist (id INTEGER PRIMARY KEY AUTOINCREMENT, playlistName TEXT,"
                + " favorite INTEGER, created INTEGER, modified INTEGER)");
        db.execSQL("CREATE TABLE join_song_playlist (id INTEGER PRIMARY KEY AUTOINCREMENT, songId INTEGER, playlistId INTEGER)");
        db.execSQL("CREATE TABLE history (songId INTEGER PRIMARY KEY, playCount INTEGER, lastPlayed INTEGER)");
        db.execSQL("CREATE TABLE played_position (songId INTEGER PRIMARY KEY, position INTEGER)");
        // The Favorites list always exists
        db.execSQL("INSERT INTO playlist (playlistName, favorite, created, modified) VALUES ('Favorites', 1, 0, 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Value bound to the ? inside VISIBLE, so it must be the first argument of every query that
     * uses VISIBLE. With short songs hidden and a 3000 ms threshold it gives "3000" and a 2500 ms
     * song drops out; with the setting off it gives "0" and every song of duration 0 or more
     * passes.
     */
    private String minDuration() {
        return String.valueOf(PreferenceHelper.isHideShortSongs(context) ? PreferenceHelper.getTimeToHideSong(context) : 0);
    }

    /**
     * Maps the sort to one column, with title as the fall-back for NAME and any other value; text
     * columns compare without case. Example: ALBUM with isAscending false gives " ORDER BY
     * s.albumName COLLATE NOCASE DESC".
     */
    private static String orderBy(SongSort sort, boolean isAscending) {
        String column = sort == SongSort.ALBUM ? "s.albumName COLLATE NOCASE"
                : sort == SongSort.ARTIST ? "s.artistName COLLATE NOCASE"
                : sort == SongSort.DURATION ? "s.duration"
                : sort == SongSort.DATE_MODIFIED ? "s.dateModified" : "s.title COLLATE NOCASE";
        return " ORDER BY " + column + (isAscending ? " ASC" : " DESC");
    }

    /**
     * Maps each row to a Song by column name, so a query must return all song columns; the joins
     * select s.* so that "id" is the song's id and not the join row's. The cursor is closed even
     * when getColumnIndexOrThrow throws on a missing column. No rows gives an empty list, never
     * null.
     */
    private List<Song> songs(String sql, String... args) {
        List<Song> songs = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                Song song = new Song();
                song.id = c.getLong(c.getColumnIndexOrThrow("id"));
                song.cursorId = c.getLong(c.getColumnIndexOrThrow("cursorId"));
                song.title = c.getString(c.getColumnIndexOrThrow("title"));
                song.albumName = c.getString(c.getColumnIndexOrThrow("albumName"));
                song.artistName = c.getString(c.getColumnIndexOrThrow("artistName"));
                song.data = c.getString(c.getColumnIndexOrThrow("data"));
                song.nameFile = c.getString(c.getColumnIndexOrThrow("nameFile"));
                song.duration = c.getLong(c.getColumnIndexOrThrow("duration"));
                song.dateModified = c.getLong(c.getColumnIndexOrThrow("dateModified"));
                song.albumId = c.getLong(c.getColumnIndexOrThrow("albumId"));
                song.artistId = c.getLong(c.getColumnIndexOrThrow("artistId"));
                song.folderId = c.getLong(c.getColumnIndexOrThrow("folderId"));
                song.year = c.getInt(c.getColumnIndexOrThrow("year"));
                song.trackNumber = c.getInt(c.getColumnIndexOrThrow("trackNumber"));
                // Flags are stored as 0 or 1; any non-zero value reads as true.
                song.exclude = c.getInt(c.getColumnIndexOrThrow("exclude")) != 0;
                song.excludeOnlySongList = c.getInt(c.getColumnIndexOrThrow("excludeOnlySongList")) != 0;
                songs.add(song);
            }
        }
        return songs;
    }

    /**
     * Leaves out id, so an insert lets SQLite assign it and an update never changes it. The
     * boolean flags are bound as 1 or 0, which is what the exclude=0 tests in the queries match.
     */
    private static ContentValues values(Song song) {
        ContentValues values = new ContentValues();
        values.put("cursorId", song.cursorId);
        values.put("title", song.title);
        values.put("albumName", song.albumName);
        values.put("artistName", song.artistName);
        values.put("data", song.data);
        values.put("nameFile", song.nameFile);
        values.put("duration", song.duration);
        values.put("dateModified", song.dateModified);
        values.put("albumId", song.albumId);
        values.put("artistId", song.artistId);
        values.put("folderId", song.folderId);
        values.put("year", song.year);
        values.put("trackNumber", song.trackNumber);
        values.put("exclude", song.exclude);
        values.put("excludeOnlySongList", song.excludeOnlySongList);
        return values;
    }

    /**
     * Returns the first column of the first row as a long; every query passed here is an
     * aggregate, which always yields exactly one row.
     */
    private long count(String sql, String... args) {
        return DatabaseUtils.longForQuery(getReadableDatabase(), sql, args);
    }

    /**
     * null when no row has this id.
     */
    public Song getSong(long id) {
        List<Song> songs = songs("SELECT * FROM song s WHERE id=?", String.valueOf(id));
        return songs.isEmpty() ? null : songs.get(0);
    }

    /**
     * data is UNIQUE, so at most one song matches the path; null when none does.
     */
    public Song getSongByPath(String path) {
        List<Song> songs = songs("SELECT * FROM song s WHERE data=?", path);
        return songs.isEmpty() ? null : songs.get(0);
    }

    // The whole library as stored, hidden songs included
    public List<Song> getSongList() {
        return songs("SELECT * FROM song s");
    }

    // The songs tab
    public List<Song> getSongList(SongSort sort, boolean isAscending) {
        // Besides the visible filter, this leaves out songs flagged excludeOnlySongList, which
        // still appear in the album, artist, playlist and history lists.
        return songs("SELECT * FROM song s WHERE" + VISIBLE + "AND s.excludeOnlySongList=0" + orderBy(sort, isAscending), minDuration());
    }

    public List<Song> getSongListInAlbum(String albumName, SongSort sort, boolean isAscending) {
        // The album and artist names must match exactly, case included, unlike the NOCASE
        // ordering.
        return songs("SELECT * FROM song s WHERE" + VISIBLE + "AND s.albumName=?" + orderBy(sort, isAscending), minDuration(), albumName);
    }

    public List<Song> getSongListOfArtist(String artistName, SongSort sort, boolean isAscending) {
        return songs("SELECT * FROM song s WHERE" + VISIBLE + "AND s.artistName=?" + orderBy(sort, isAscending), minDuration(), artistName);
    }

    // All songs of the folder, also when it is excluded (the exclude screens list them)
    public List<Song> getSongListInFolder(long folderId, SongSort sort, boolean isAscending) {
        return songs("SELECT * FROM song s WHERE s.folderId=?" + orderBy(sort, isAscending), String.valueOf(folderId));
    }

    public List<Song> getSongListOfPlaylist(long playlistId, SongSort sort, boolean isAscending) {
        // Rows come through the join, so a song joined twice to the playlist appears twice.
        return songs("SELECT s.* FROM song s JOIN join_song_playlist j ON j.songId=s.id WHERE" + VISIBLE
                + "AND j.playlistId=?" + orderBy(sort, isAscending), minDuration(), String.valueOf(playlistId));
    }

    public List<Song> getSongListInHistory(SongSort sort, boolean isAscending) {
        // History keeps rows for hidden songs, but they are filtered out here, and
        // getSongCountInHistory applies the same filter so its count matches this list's size.
        return songs("SELECT s.* FROM song s JOIN history h ON h.songId=s.id WHERE" + VISIBLE + orderBy(sort, isAscending), minDuration());
    }

    public long getSongCountInHistory() {
        return count("SELECT COUNT(*) FROM song s JOIN history h ON h.songId=s.id WHERE" + VISIBLE, minDuration());
    }

    // Most played first, the later played first among equal counts
    public List<Song> getSongListMostPlayed() {
        // The sort settings do not apply here; the order is fixed.
        return songs("SELECT s.* FROM song s JOIN history h ON h.songId=s.id WHERE" + VISIBLE
                + "ORDER BY h.playCount DESC, h.lastPlayed DESC", minDuration());
    }

    // One more play of the song: into the history, its play count up by one
    public void addSongToHistory(Long songId) {
        // Two-step upsert: the INSERT adds a row at 0 plays only when the song has none, then the
        // UPDATE counts this play. First play: row made at 0, updated to 1; a song at 4 plays:
        // insert ignored, count goes to 5. Both statements use the same now.
        SQLiteDatabase db = getWritableDatabase();
        long now = System.currentTimeMillis();
        db.execSQL("INSERT OR IGNORE INTO history (songId, playCount, lastPlayed) VALUES (?, 0, ?)", new Object[]{songId, now});
        db.execSQL("UPDATE history SET playCount=playCount+1, lastPlayed=? WHERE songId=?", new Object[]{now, songId});
        // The smart playlists (Recently played, Most played) reload on a playlist list change
        EventBus.getDefault().post(new AppEvent(EventType.PLAYLIST_LIST_CHANGED));
    }

    public void savePlayedPosition(Long songId, long position) {
        // songId is the key, so REPLACE keeps one position per song, the latest one saved.
        getWritableDatabase().execSQL("INSERT OR REPLACE INTO played_position (songId, position) VALUES (?, ?)", new Object[]{songId, position});
    }

    // 0 when no position is remembered
    public long getPlayedPosition(Long songId) {
        // MAX over zero rows is NULL, which IFNULL turns into 0, so the query always returns a row
        // for longForQuery to read. Example: a saved 45000 gives 45000; no row gives 0.
        return count("SELECT IFNULL(MAX(position), 0) FROM played_position WHERE songId=?", String.valueOf(songId));
    }

    public void clearSongInPlayedPosition() {
        // Drops every remembered position, for all songs.
        getWritableDatabase().delete("played_position", null, null);
    }

    /**
     * Adds new songs (hidden when their folder is excluded) and refreshes changed ones, matched
     * by path; the id, folder and exclude flags of a known song are kept. Each song comes back
     * with its id.
     */
    public void saveSongs(List<Song> songs) {
        // All songs are written in one transaction: an exception skips setTransactionSuccessful,
        // and endTransaction then rolls back the whole batch. The songs passed in are changed in
        // place: their id, and for known songs their folderId and flags, are replaced by the
        // stored values.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (Song song : songs) {
                Song old = getSongByPath(song.data);
                if (old == null) {
                    // A new song in an excluded folder starts hidden; an unknown folderId counts
                    // as not excluded.
                    song.exclude = isExcludeFolder(song.folderId);
                    song.id = db.insert("song", null, values(song));
                } else {
                    song.id = old.id;
                    // Taken from the stored row so that a rescan does not undo a folder or song
                    // exclusion set earlier.
                    song.folderId = old.folderId;
                    song.exclude = old.exclude;
                    song.excludeOnlySongList = old.excludeOnlySongList;
                    db.update("song", values(song), "id=?", new String[]{String.valueOf(old.id)});
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // The song leaves the library, its playlists and its history
    public void deleteSong(Song song) {
        // Removes the song row and every row keyed by its id in the other three tables. No event
        // is posted.
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {String.valueOf(song.id)};
        db.delete("song", "id=?", args);
        db.delete("join_song_playlist", "songId=?", args);
        db.delete("history", "songId=?", args);
        db.delete("played_position", "songId=?", args);
    }

    public void updateSong(Song song) {
        // Writes every column from the Song, flags included, to the row with song.id.
        getWritableDatabase().update("song", values(song), "id=?", new String[]{String.valueOf(song.id)});
    }

    // The folder with this path, added when it is new
    public Folder saveFolder(String path) {
        // path is UNIQUE, so a known folder comes back as stored, with its own name and created
        // time.
        Folder folder = getFolderByPath(path);
        if (folder != null) return folder;
        ContentValues values = new ContentValues();
        // The name is the last path segment: "/storage/Music/Rock" gives "Rock".
        values.put("name", new File(path).getName());
        values.put("path", path);
        values.put("created", System.currentTimeMillis());
        long id = getWritableDatabase().insert("folder", null, values);
        // Built from the values just inserted rather than read back from the table.
        return new Folder(id, values.getAsString("name"), path, values.getAsLong("created"));
    }

    /**
     * Reads columns by position, so queries must select id, name, path, created in that order.
     */
    private List<Folder> folders(String sql, String... args) {
        List<Folder> folders = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                folders.add(new Folder(c.getLong(0), c.getString(1), c.getString(2), c.getLong(3)));
            }
        }
        return folders;
    }

    public Folder getFolder(long id) {
        List<Folder> folders = folders("SELECT id, name, path, created FROM folder WHERE id=?", String.valueOf(id));
        return folders.isEmpty() ? null : folders.get(0);
    }

    public Folder getFolderByPath(String path) {
        List<Folder> folders = folders("SELECT id, name, path, created FROM folder WHERE path=?", path);
        return folders.isEmpty() ? null : folders.get(0);
    }

    // Folders of the library by name, the excluded ones too
    public List<Folder> getFolderList() {
        return folders("SELECT id, name, path, created FROM folder ORDER BY name COLLATE NOCASE");
    }

    // Folders of the library by name, less the excluded ones
    public List<Folder> getIncludeFolderList() {
        return folders("SELECT id, name, path, created FROM folder WHERE exclude=0 ORDER BY name COLLATE NOCASE");
    }

    public boolean isExcludeFolder(long folderId) {
        // false for an unknown folder id, since no row is counted.
        return count("SELECT COUNT(*) FROM folder WHERE id=? AND exclude=1", String.valueOf(folderId)) > 0;
    }

    // An excluded folder hides its songs from the library
    public void setExcludeFolder(long folderId, boolean exclude) {
        // Sets the flag on the folder and on every song now in it, both to the same value; songs
        // saved into this folder later get it through isExcludeFolder in saveSongs.
        // excludeOnlySongList is left untouched.
        SQLiteDatabase db = getWritableDatabase();
        String[] args = {String.valueOf(folderId)};
        ContentValues values = new ContentValues();
        values.put("exclude", exclude);
        db.update("folder", values, "id=?", args);
        db.update("song", values, "folderId=?", args);
    }

    // Albums by name: "artist" as info, the track count and the album art of one of its songs
    public List<Album> getAlbumList() {
        List<Album> albums = new ArrayList<>();
        // Groups the visible songs by album name. When the songs of one album have different
        // artists or album ids, MAX picks the greatest of each, so the album shows one artist and
        // one picture. Example: three visible songs in album A give a count of 3.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT s.albumName, MAX(s.artistName), COUNT(*), MAX(s.albumId) FROM song s WHERE"
                + VISIBLE + "GROUP BY s.albumName ORDER BY s.albumName COLLATE NOCASE", new String[]{minDuration()})) {
            while (c.moveToNext()) {
                albums.add(new Album(c.getString(0), c.getString(1), c.getInt(2), AlbumArtStore.getAlbumArt(c.getLong(3)).toString()));
            }
        }
        return albums;
    }

    public List<Artist> getArtistList() {
        List<Artist> artists = new ArrayList<>();
        // Per artist, COUNT(DISTINCT albumName) is the number of albums and COUNT(*) the number of
        // visible songs; the picture comes from the greatest album id among those songs.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT s.artistName, COUNT(DISTINCT s.albumName), COUNT(*), MAX(s.albumId) FROM song s WHERE"
                + VISIBLE + "GROUP BY s.artistName ORDER BY s.artistName COLLATE NOCASE", new String[]{minDuration()})) {
            while (c.moveToNext()) {
                artists.add(new Artist(c.getString(0), c.getInt(1), c.getInt(2), AlbumArtStore.getAlbumArt(c.getLong(3)).toString()));
            }
        }
        return artists;
    }

    /**
     * Reads columns by position in table order (id, playlistName, favorite, created, modified),
     * which is what SELECT * returns.
     */
    private List<Playlist> playlists(String sql, String... args) {
        List<Playlist> playlists = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(sql, args)) {
            while (c.moveToNext()) {
                playlists.add(new Playlist(c.getLong(0), c.getString(1), c.getInt(2) != 0, c.getLong(3), c.getLong(4)));
            }
        }
        return playlists;
    }

    public Playlist getPlaylist(long id) {
        List<Playlist> playlists = playlists("SELECT * FROM playlist WHERE id=?", String.valueOf(id));
        return playlists.isEmpty() ? null : playlists.get(0);
    }

    public Playlist getPlaylistByName(String name) {
        // playlistName has no UNIQUE constraint, so when names repeat, one of the matching rows is
        // returned.
        List<Playlist> playlists = playlists("SELECT * FROM playlist WHERE playlistName=?", name);
        return playlists.isEmpty() ? null : playlists.get(0);
    }

    /**
     * Favorites first, then the others by the playlist column named by sort (a Playlist field,
     * e.g. "playlistName"). Empty playlists are left out when isHideEmpty.
     */
    public List<Playlist> getPlaylistList(String sort, boolean isAscending, boolean isHideEmpty) {
        // favorite DESC puts Favorites first whatever isAscending is. The hide-empty test only
        // needs a join row, so a playlist whose songs are all hidden by VISIBLE still shows.
        return playlists("SELECT * FROM playlist p" + (isHideEmpty ? " WHERE EXISTS (SELECT 1 FROM join_song_playlist j WHERE j.playlistId=p.id)" : "")
                + " ORDER BY favorite DESC, " + sort + (isAscending ? " ASC" : " DESC"));
    }

    private static ContentValues values(Playlist playlist) {
        ContentValues values = new ContentValues();
        values.put("playlistName", playlist.playlistName);
        values.put("favorite", playlist.favorite);
        values.put("created", playlist.created);
        values.put("modified", playlist.modified);
        return values;
    }

    // Inserts the playlist and gives it its new id
    public void savePlayList(Playlist playlist) {
        // The insert ignores the playlist's current id; the id SQLite assigns replaces it.
        playlist.setId(getWritableDatabase().insert("playlist", null, values(playlist)));
        EventBus.getDefault().post(new AppEvent(EventType.PLAYLIST_LIST_CHANGED));
    }

    public void updatePlaylist(Playlist playlist) {
        // Unlike savePlayList, this posts no event.
        getWritableDatabase().update("playlist", values(playlist), "id=?", new String[]{String.valueOf(playlist.id)});
    }

    public void deletePlaylist(long playlistId) {
        String[] args = {String.valueOf(playlistId)};
        getWritableDatabase().delete("playlist", "id=?", args);
        // The playlist's joins go with it while its songs stay in the library. No event is posted.
        getWritableDatabase().delete("join_song_playlist", "playlistId=?", args);
    }

    public boolean isExistSongInPlayList(Long songId, long playlistId) {
        return count("SELECT COUNT(*) FROM join_song_playlist WHERE songId=? AND playlistId=?",
                String.valueOf(songId), String.valueOf(playlistId)) > 0;
    }

    /**
     * Inserts without checking for an existing pair; isExistSongInPlayList is the check for that.
     * The new row id is written back into the join.
     */
    private void insertJoin(JoinSongWithPlayList join) {
        ContentValues values = new ContentValues();
        values.put("songId", join.songId);
        values.put("playlistId", join.playlistId);
        join.id = getWritableDatabase().insert("join_song_playlist", null, values);
    }

    public void saveJoin(JoinSongWithPlayList join) {
        insertJoin(join);
        // The event carries this join's playlistId.
        EventBus.getDefault().post(new AppEvent(EventType.PLAYLIST_CHANGED, join.playlistId));
    }

    // One event for all: 101 stands for any playlist
    public void saveJoins(List<JoinSongWithPlayList> joins) {
        for (JoinSongWithPlayList join : joins) insertJoin(join);
        // An empty list posts nothing.
        if (!joins.isEmpty()) EventBus.getDefault().post(new AppEvent(EventType.PLAYLIST_CHANGED, 101L));
    }

    public void removeSongOutPlaylist(Long songId, long playlistId) {
        getWritableDatabase().delete("join_song_playlist", "songId=? AND playlistId=?",
                new String[]{String.valueOf(songId), String.valueOf(playlistId)});
    }

    public boolean isExistSongInFavorites(Long songId) {
        // Checks joins against every playlist with favorite=1 rather than a fixed id.
        return count("SELECT COUNT(*) FROM join_song_playlist WHERE songId=? AND playlistId IN (SELECT id FROM playlist WHERE favorite=1)",
                String.valueOf(songId)) > 0;
    }

    public void saveSongToFavorite(Long songId) {
        // The early return keeps the song from being joined to Favorites twice; the INSERT ...
        // SELECT adds one join row for each favorite=1 playlist.
        if (isExistSongInFavorites(songId)) return;
        getWritableDatabase().execSQL("INSERT INTO join_song_playlist (songId, playlistId) SELECT ?, id FROM playlist WHERE favorite=1",
                new Object[]{songId});
    }

    public void removeSongOutFavorite(Long songId) {
        // Deletes the song's joins to every favorite=1 playlist; a song not in Favorites changes
        // nothing. No event is posted.
        getWritableDatabase().delete("join_song_playlist", "songId=? AND playlistId IN (SELECT id FROM playlist WHERE favorite=1)",
                new String[]{String.valueOf(songId)});
    }
}
