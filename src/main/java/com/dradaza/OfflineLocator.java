/*
 * Answers a location query from offline cell and wifi data files stored on disk, and downloads
 * those files on demand. locate turns the cell description and a geohash into a file path under
 * getBaseDirectory, checks the file's timestamp header and then binary-searches its fixed 16-byte
 * records for each cell or wifi key. The matched coordinates go to clusterLocation, which groups
 * nearby points and returns the first cluster after sorting as an AmapLoc. tryDownload checks the
 * daily counter and the network, then downloadData posts a JSON request built by buildPaths,
 * writes the gunzipped reply to that same path and records the file's index values through
 * loadIndex. All state is static and shared: the LRU of open files, per-path download times, index
 * strings, the daily counter and loadingPath.
 */
package com.dradaza;

import android.content.Context;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.autonavi.aps.amapapi.model.AmapLoc;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public final class OfflineLocator {
	/**
	 * Path of the file downloadData is writing right now; locate skips a file with this path so it
	 * never reads one that is half written.
	 */
	private static volatile String loadingPath = null;

	/**
	 * 记录每个文件的最后一次下载时间
	 */
	public static Hashtable<String, Long> lastDownloadTimes = new Hashtable<String, Long>();

	/**
	 * Keeps opened CacheFile objects keyed by full path, but only those loaded into memory; files
	 * read from disk are closed after each search.
	 */
	private static LruFileCache fileCache = new LruFileCache();

	/**
	 * Maps a data file path to the distinct ints from its header, held as ",a,b,c,"; findCellFiles
	 * searches these strings.
	 */
	public static Hashtable<String, String> fileIndex = new Hashtable<String, String>();

	private static TelephonyManager telephonyManager = null;

	/**
	 * Index 0 holds the day of the last download as a yyyyMMdd int and index 1 holds how many
	 * downloads happened on that day.
	 */
	public static int[] dailyCounters = new int[] { 0, 0 };

	/**
	 * Added by computeChecksum to every coordinate it decodes.
	 */
	static int hashSeed = 213891;

	/**
	 * Builds 50 keys: index 0 and its 24 neighbours in 1..24, index 25 and its 24 neighbours in
	 * 26..49. Both halves start from the same value, because a given geohash is copied and
	 * otherwise the same coordinates are encoded twice.
	 */
	private static String[] getGeohashes(double longitude, double latitude, String geohash)
	{
		String[] geohashes = new String[50];
		String secondGeohash;
		if (!TextUtils.isEmpty(geohash))
		{
			secondGeohash = geohash;
		}
		else
		{
			geohash = GeoHash.encode(longitude, latitude);
			secondGeohash = GeoHash.encode(longitude, latitude);
		}
		geohashes[0] = geohash;
		geohashes[25] = secondGeohash;
		// Indices 0..23 of the result are read, so neighbors must return at least 24 entries or
		// this throws.
		String[] neighbors = GeoHash.neighbors(geohash);
		int j = 1;
		while (true)
		{
			if (j < 25)
			{
				geohashes[j] = neighbors[(j - 1)];
				j++;
				continue;
			}
			neighbors = GeoHash.neighbors(secondGeohash);
			j = 26;
			while (true)
			{
				if (j < 50)
				{
					geohashes[j] = neighbors[(j - 26)];
					j++;
					continue;
				}
				return geohashes;
			}
		}
	}

	/**
	 * Finds the cell (and wifi) keys of the query in the local data file for geohashes[0],
	 * collects their coordinates in the two tables and clusters them. Returns null for empty
	 * input, for input that mentions "gps", or when clustering gives no valid location.
	 * referencePoint is written to as well as read.
	 */
	public static AmapLoc locate(double[] coordinates, String geohash, String cellInfo, String wifiInfo, int mode, int[] referencePoint)
	{
		AmapLoc location;

		if (TextUtils.isEmpty(cellInfo))
			return null;

		if (cellInfo.contains("gps"))
			return null;

		// Type 1 means seven '#' fields (two-part cell key), type 2 means eight (three-part key)
		// and 9 means anything else, which adds no cell key.
		int locationType = getLocationType(cellInfo);
		String fileKey = buildFileKey(locationType, cellInfo);
		Hashtable<String, String> cellTable = new Hashtable<String, String>();

		String[] cellParts = cellInfo.split("#");

		// Each cell value starts as the marker "access"; a match later puts "lon|lat|accuracy|" in
		// front of it, which clusterLocation looks for.
		switch (locationType)
		{
			case 1:
				cellTable.put(cellParts[3] + "|" + cellParts[4], "access");
				if (!TextUtils.isEmpty(wifiInfo))
					wifiInfo.split("#");
				break;
			case 2:
				cellTable.put(cellParts[3] + "|" + cellParts[4] + "|" + cellParts[5], "access");
				break;
			default:
				break;
		}

		// Wifi keys map to the text after the comma in each "key,value" entry of wifiInfo.
		Hashtable<String, String> wifiTable = new Hashtable<String, String>();
		parseIndexEntries(wifiInfo, wifiTable);
		StringBuilder baseDirectory = getBaseDirectory();
		String[] geohashes;
		if (coordinates == null)
			geohashes = getGeohashes(0.0D, 0.0D, geohash);
		else
			geohashes = getGeohashes(coordinates[0], coordinates[1], geohash);

		int cellMatches = 0;
		int wifiMatches = 0;
		// The shared cell target equals the number of cell keys, here 0 or 1, and the search below
		// stops once that many have matched.
		AppConfig.cellCount = cellTable.size();

		// Slots 0..24 are searched for cell records and 25..49 for wifi records, with different
		// header sizes.
		for (int i = 0; i < 50; i++)
		{
			if ((i >= 25 || cellMatches <= 0 && !cellTable.isEmpty()) && i >= 25 && wifiMatches <= 0)
				wifiTable.isEmpty();
			// Every pass after the first breaks here, so only the file for geohashes[0] is opened.
			if (i != 0)
				break;
			if (i == 0 || i == 25)
			{
				if (i > 25)
					break;

				String path = baseDirectory.toString();

				if (i < 25)
				{
					// Case 1 zeroes the reference point and falls through, so both cell types
					// build the same path; a zeroed point makes clusterLocation skip its distance
					// weighting, while type 2 keeps the caller's values.
					switch (locationType)
					{
					case 1:
						referencePoint[0] = 0;
						referencePoint[1] = 0;
					case 2:
					{
						// The directory name is the first three characters of each comma-separated
						// half (four when the half starts with "-"), for example "123456,-78901"
						// gives "123,-789".
						path = path + fileKey + File.separator;
						if (geohashes[i].startsWith("-"))
							path = path + geohashes[i].substring(0, 4) + ",";
						else
							path = path + geohashes[i].substring(0, 3) + ",";

						int commaIndex = geohashes[i].indexOf(",") + 1;
						if (geohashes[i].substring(commaIndex, commaIndex + 1).startsWith("-"))
							path = path + geohashes[i].substring(commaIndex, commaIndex + 4);
						else
							path = path + geohashes[i].substring(commaIndex, commaIndex + 3);
						break;
					}
					default:
						referencePoint[0] = 0;
						referencePoint[1] = 0;
						break;
					}

					// Full path is base/fileKey/dirName/geohash, the same layout buildPaths writes
					// to.
					String filePath = path + File.separator + geohashes[i];
					if (!filePath.equals(loadingPath))
					{
						CacheFile cacheFile = (CacheFile) fileCache.get(filePath);
						File localFile = new File(filePath);
						boolean fromCache;
						if (cacheFile == null)
						{
							// A missing file is not an error: the slot is skipped and no download
							// is triggered here.
							if (!localFile.getParentFile().exists() || localFile.isDirectory() || !localFile.exists())
								continue;
							CacheFile.Options options = new CacheFile.Options();
							try
							{
								cacheFile = new CacheFile(localFile, options);
							}
							catch (FileNotFoundException e)
							{
								continue;
							}
							catch (Throwable e)
							{
								// Any failure other than a missing file, for example running out
								// of memory, leads to one more try with loadIntoMemory turned off;
								// if that also fails the slot is skipped.
								options.loadIntoMemory = false;
								try
								{
									cacheFile = new CacheFile(localFile, options);
								}
								catch (Throwable e1)
								{
									cacheFile = null;
								}
							}
							fromCache = false;
						}
						else
						{
							fromCache = true;
						}

						if (cacheFile != null)
						{
							long timestamp;
							int indexCount = 0;
							try
							{
								// The header starts with an 8-byte timestamp read from whichever
								// backing the file uses; cell files follow it with an
								// unsigned-short count of 4-byte index ints.
								cacheFile.seek(0L);
								cacheFile.checkOpen();
								if (cacheFile.inMemory)
								{
									timestamp = cacheFile.memoryInput.readLong();
								}
								else
								{
									cacheFile.randomAccessFile.read(cacheFile.longBuffer);
									timestamp = AmapUtils.bytesToLong(cacheFile.longBuffer);
								}
								if (i < 25)
									indexCount = cacheFile.readUnsignedShort();
							}
							catch (Exception e)
							{
								// A broken cached entry is dropped so the next call reopens it
								// from disk.
								if (fromCache)
									fileCache.remove(filePath);
								continue;
							}
							long fileLength;
							int headerSize;
							try
							{
								// Header size for a cell file with 3 index ints is 3*4+2+8 = 22
								// bytes. A file stays valid only if it is longer than 8 bytes and
								// the rest divides into 16-byte records; otherwise it is deleted
								// below together with its download time.
								fileLength = cacheFile.length();
								if (i < 25)
									headerSize = indexCount * 4 + 2 + 8;
								else
									headerSize = 8;
							}
							catch (Exception e)
							{
								if (fromCache)
									fileCache.remove(filePath);
								continue;
							}
							// 文件超过90天则删除
							if (7776000000L + timestamp < AmapUtils.now())
							{
								// Expired files are removed from the cache, or closed when they
								// were just opened, before deletion so no handle stays on a
								// deleted file.
								if (cacheFile != null)
								{
									try
									{
										if (fromCache)
											fileCache.remove(filePath);
										else
											cacheFile.close();
									}
									catch (Exception e)
									{
									}
								}
								localFile.delete();
								lastDownloadTimes.remove(filePath);
							}
							else if (fileLength > 8L && (fileLength - headerSize) % 16L == 0L)
							{
								// Cell keys are searched only in the first half of the slots and
								// wifi keys only in the second; wifi lookups stop after 15 hits.
								boolean searchCells = i < 25 && !cellTable.isEmpty() && cellMatches < AppConfig.cellCount;
								boolean searchWifi = i >= 25 && !wifiTable.isEmpty() && wifiMatches < 15;
								try
								{
									// A key whose parts are not numbers throws from
									// readRecordLocation, and the catch below ends the search of
									// this file without a result for the keys still left.
									if (searchCells)
									{
										for (Map.Entry<String, String> entry : cellTable.entrySet())
										{
											double[] record = readRecordLocation(headerSize, cacheFile, entry.getKey(), 0);
											if (record != null)
											{
												cellMatches++;
												// The stored value becomes "lon|lat|accuracy|" plus
												// the old value, for example
												// "116.3|39.9|550.0|access".
												String value = record[0] + "|" + record[1];
												value = value + "|" + record[2] + "|";
												value = value + cellTable.get(entry.getKey());
												cellTable.put(entry.getKey(), value);
												if (cellMatches < AppConfig.cellCount)
													continue;
												break;
											}
										}
									}
									if (searchWifi)
									{
										for (Map.Entry<String, String> entry : wifiTable.entrySet())
										{
											double[] record = readRecordLocation(headerSize, cacheFile, entry.getKey(), 1);
											if (record != null)
											{
												wifiMatches++;
												String value = record[0] + "|" + record[1];
												value = value + "|" + record[2] + "|";
												value = value + wifiTable.get(entry.getKey());
												wifiTable.put(entry.getKey(), value);
												if (wifiMatches < 15)
													continue;
												break;
											}
										}
									}
								}
								catch (Throwable e)
								{
								}
								if (cacheFile != null)
								{
									// In-memory files newly opened are added to the LRU for reuse;
									// disk-backed ones are closed every time.
									if (cacheFile.options == null || !cacheFile.options.loadIntoMemory)
									{
										try
										{
											cacheFile.close();
										}
										catch (Exception e)
										{
										}
									}
									else if (!fromCache)
									{
										fileCache.put(filePath, cacheFile);
									}
								}
							}
							else
							{
								// A file whose size does not fit the record layout is treated as
								// damaged and deleted so a later download can replace it.
								if (cacheFile != null)
								{
									try
									{
										cacheFile.close();
									}
									catch (Exception e)
									{
									}
								}
								localFile.delete();
								lastDownloadTimes.remove(filePath);
							}
						}
					}
				}
			}
		}

		baseDirectory.delete(0, baseDirectory.length());

		// Matched points are clustered; keys without a match still hold no "|" and are ignored
		// there.
		location = clusterLocation(cellTable, wifiTable, referencePoint[0], referencePoint[1]);
		if (!AmapUtils.isValidLocation(location))
			location = null;
		return location;
	}

	/**
	 * Needs "cgi" in the text and exactly 7 or 8 '#' fields for type 1 or 2; everything else,
	 * empty text included, is 9.
	 */
	private static int getLocationType(String cellInfo)
	{
		int type = 9;
		if (!TextUtils.isEmpty(cellInfo) && cellInfo.contains("cgi"))
		{
			String[] parts = cellInfo.split("#");
			switch (parts.length)
			{
			case 7:
				type = 1;
				break;
			case 8:
				type = 2;
				break;
			}
		}
		return type;
	}

	/**
	 * Type 1 keys are fields 1 and 2 joined by "_", type 2 uses field 3; any other type gives
	 * null.
	 */
	private static String buildFileKey(int type, String cellInfo)
	{
		String key = null;
		String[] parts = cellInfo.split("#");
		switch (type)
		{
		case 1:
			key = parts[1] + "_" + parts[2];
			break;
		case 2:
			key = parts[3];
			break;
		}

		return key;
	}

	/**
	 * Splits on '#' and stores each "key,value" entry; entries without a comma are skipped, later
	 * duplicates overwrite earlier ones, and "a,b,c" stores only a to b.
	 */
	private static void parseIndexEntries(String wifiInfo, Hashtable<String, String> table)
	{
		if (!TextUtils.isEmpty(wifiInfo))
		{
			String[] entries = wifiInfo.split("#");
			int i = 0;
			while (true)
			{
				if (i < entries.length)
				{
					if (entries[i].contains(","))
					{
						String[] pair = entries[i].split(",");
						table.put(pair[0], pair[1]);
					}
					i++;
					continue;
				}
				return;
			}
		}
	}

	/**
	 * Turns matched values into points (wifi type 0, "access" cells type 1, other cells type 2),
	 * links nearby points into cliques, weights clusters near the reference point and returns the
	 * first cluster's center, or null.
	 */
	private static AmapLoc clusterLocation(Hashtable<String, String> cellTable, Hashtable<String, String> wifiTable, int referenceX, int referenceY)
	{
		PointCluster pointCluster = new PointCluster();

		try
		{
			if (!cellTable.isEmpty())
			{
				for (Map.Entry<String, String> entry : cellTable.entrySet())
				{
					String value = entry.getValue();
					boolean isAccess = value.contains("access");
					if (value.contains("|"))
					{
						// Cuts the trailing marker so only "lon|lat|accuracy" is passed to
						// addPoint; a bad point is skipped alone.
						String point = value.substring(0, value.lastIndexOf("|"));
						int type = isAccess ? 1 : 2;
						try
						{
							pointCluster.addPoint(type, point);
						}
						catch (Throwable e)
						{
						}
					}
				}
			}

			if (!wifiTable.isEmpty())
			{
				for (Map.Entry<String, String> entry : wifiTable.entrySet())
				{
					String value = entry.getValue();
					if (value.contains("|"))
					{
						String point = value.substring(0, value.lastIndexOf("|"));
						try
						{
							pointCluster.addPoint(0, point);
						}
						catch (Throwable e)
						{
						}
					}
				}
			}
		}
		catch (Throwable e)
		{
		}

		ArrayList<PointCluster.Point> centers;
		try
		{
			double refY = referenceY;
			double refX = referenceX;
			PointCluster.CliqueFinder cliqueFinder = pointCluster.cliqueFinder;
			int size = pointCluster.points.size();
			// 将相邻的点分组为团
			for (int i = 0; i < size; i++)
			{
				for (int j = 0; j < size; j++)
				{
					// A positive cell marks an edge not yet used; taking it starts a new clique
					// and both directions are set to -1 so it is taken only once.
					if (pointCluster.adjacency[i][j] > 0)
					{
						ArrayList<Integer> clique = new ArrayList<Integer>();
						clique.add(Integer.valueOf(i));
						clique.add(Integer.valueOf(j));
						pointCluster.adjacency[i][j] = -1;
						pointCluster.adjacency[j][i] = -1;
						ArrayList<Integer> candidates = new ArrayList<Integer>();
						for (int k = 0; k < pointCluster.points.size(); k++)
						{
							// Candidates are vertices joined to both i and j by any edge, used or
							// not, so a point may fall into more than one clique.
							if (pointCluster.adjacency[i][k] != 0 && pointCluster.adjacency[j][k] != 0)
								candidates.add(Integer.valueOf(k));
						}
						// Greedy growth: each added vertex has its edges to every member marked
						// used, then candidates not joined to it are dropped, so every clique is
						// fully connected.
						while (!candidates.isEmpty())
						{
							int vertex = candidates.get(0);
							candidates.remove(0);
							for (Integer member : clique)
							{
								pointCluster.adjacency[vertex][member.intValue()] = -1;
								pointCluster.adjacency[member.intValue()][vertex] = -1;
							}
							clique.add(Integer.valueOf(vertex));
							int k = 0;
							while (k < candidates.size())
							{
								int other = candidates.get(k);
								if (pointCluster.adjacency[vertex][other] == 0)
								{
									candidates.remove(k);
									continue;
								}
								k++;
							}
						}
						cliqueFinder.cliques.add(clique);
					}
				}
			}
			// After the loops no positive edge should remain; one would throw and make the whole
			// result null. A vertex with no used edge becomes a clique of its own.
			for (int i = 0; i < size; i++)
			{
				boolean isolated = true;
				for (int j = 0; j < size; j++)
				{
					if (pointCluster.adjacency[i][j] > 0)
						throw new Exception("non visited edge");
					if (pointCluster.adjacency[i][j] < 0)
					{
						isolated = false;
						break;
					}
				}
				if (isolated)
				{
					ArrayList<Integer> clique = new ArrayList<Integer>();
					clique.add(Integer.valueOf(i));
					cliqueFinder.cliques.add(clique);
				}
			}
			centers = new ArrayList<PointCluster.Point>();
			for (ArrayList<Integer> clique : pointCluster.cliqueFinder.cliques)
			{
				// Wifi and cell points go to separate lists; the cluster code is set from the
				// first member once, while it is still "0".
				PointCluster.Cluster cluster = pointCluster.new Cluster();
				for (Integer index : clique)
				{
					PointCluster.Point point = pointCluster.points.get(index);
					if (point.type == 0)
						cluster.wifiPoints.add(point);
					else if (point.type > 0)
						cluster.cellPoints.add(point);
					if ("0".equals(cluster.code))
						cluster.code = point.code;
				}
				cluster.compute();
				pointCluster.clusters.add(cluster);
			}

			if (pointCluster.clusters.isEmpty())
			{
				centers = null;
			}
			else
			{
				Collections.sort(pointCluster.clusters);
				// Distance weighting runs only when both reference values are non-zero. A cluster
				// whose center lies between 2 and 7000 from it (cell centers) or 2 and 10000
				// (others) gets five times the weight, then the list is sorted again.
				if ((refY != 0.0D) && (refX != 0.0D))
				{
					PointCluster.Point reference = pointCluster.new Point(refX, refY);
					for (int k = 0; k < pointCluster.clusters.size(); k++)
					{
						PointCluster.Point center = pointCluster.clusters.get(k).center();
						double distance = reference.distanceTo(center);
						if (center.type > 0)
						{
							if ((distance < 7000.0D) && (distance > 2.0D))
								pointCluster.clusters.get(k).weight = pointCluster.clusters.get(k).weight * 5.0D;
						}
						else
							if ((distance < 10000.0D) && (distance > 2.0D))
								pointCluster.clusters.get(k).weight = pointCluster.clusters.get(k).weight * 5.0D;
					}
					Collections.sort(pointCluster.clusters);
				}
				// Up to five centers are kept, but only the first becomes the location.
				for (int k = 0; ((k < pointCluster.clusters.size()) && (centers.size() < 5)); k++)
					centers.add(pointCluster.clusters.get(k).center());
			}
		}
		catch (Throwable e)
		{
			centers = null;
		}

		AmapLoc location = null;
		if ((centers != null) && (!centers.isEmpty()))
		{
			PointCluster.Point point = centers.get(0);
			location = new AmapLoc();
			location.c("network");
			location.b(point.lon);
			location.a(point.lat);
			location.a((float) point.accuracy);
			location.k(point.code);
			location.v("0");
			location.a(AmapUtils.now());
			centers.clear();
		}
		// A location that fails validation, or none at all, gives null; valid ones are marked with
		// source "file".
		if (AmapUtils.isValidLocation(location))
			location.f("file");
		else
			location = null;

		return location;
	}

	/**
	 * Allows a download only when the text mentions "cgi", fewer than 2001 downloads were made
	 * today and a network is active; with wifiOnly set the active network must have type 1, the
	 * Android Wi-Fi type.
	 */
	public static boolean tryDownload(Context context, String cellInfo, String geohash, boolean wifiOnly)
	{
		boolean canDownload;
		if (!cellInfo.contains("cgi"))
		{
			canDownload = false;
		}
		else
		{
			cellInfo.contains("wifi");
			// The count of an earlier day no longer holds.
			if (dailyCounters[1] > 2000 && AmapUtils.formatDate(0L, "yyyyMMdd").equals(String.valueOf(dailyCounters[0])))
			{
				canDownload = false;
			}
			else
			{
				NetworkInfo networkInfo = AmapUtils.getActiveNetworkInfo(context);
				if (HttpRequester.getNetworkType(networkInfo) == -1)
				{
					canDownload = false;
				}
				else if ((networkInfo.getType() != 1) && (wifiOnly))
				{
					canDownload = false;
				}
				else
				{
					// The telephony service is looked up once, on the first call that would use
					// mobile data, and kept in the static field.
					if ((networkInfo.getType() != 1) && (!wifiOnly) && (telephonyManager == null))
						telephonyManager = (TelephonyManager) AmapUtils.getSystemService(context, "phone");

					canDownload = true;
				}
			}
		}
		// downloadData ignores its last two arguments and always builds the path with type 1.
		return canDownload ? downloadData(context, cellInfo, geohash, 1, true) : false;
	}

	/**
	 * Downloads the data file for one cell key and geohash at most once per 24 hours per path,
	 * writes it to disk and indexes it. Returns true only when a new file was written.
	 */
	private static boolean downloadData(Context context, String cellInfo, String geohash, int requestType, boolean forceDownload)
	{
		String[] request = new String[2];
		if (!buildPaths(cellInfo, geohash, 1, request))
			return false;

		if (lastDownloadTimes.containsKey(request[1]))
		{
			long lastTime = lastDownloadTimes.get(request[1]).longValue();
			// 86400000 ms is one day; a path tried within that time is skipped, an older entry is
			// removed and retried.
			if (AmapUtils.now() - lastTime < 86400000L)
				return false;
			lastDownloadTimes.remove(request[1]);
		}

		boolean downloaded = false;
		HttpURLConnection connection = null;
		InputStream input = null;
		GZIPInputStream gzipInput = null;
		try
		{
			try
			{
				AmapUtils.refreshState();
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("v", "1.0");
				// The body is the JSON built by buildPaths, which carries the timestamp of the
				// local copy so the server can compare it.
				connection = HttpRequester.getInstance(context).post(context, "https://offline.aps.amap.com/LoadOfflineData/getData", params, request[0].getBytes("UTF-8"));
				if (connection == null)
					return false;

				if (connection.getResponseCode() == 200)
				{
					// The reply code comes from a header named "code", not from the HTTP status; a
					// missing header leaves it 0.
					Iterator<Map.Entry<String, List<String>>> iterator = connection.getHeaderFields().entrySet().iterator();
					int code = 0;
					while (iterator.hasNext())
					{
						Map.Entry<String, List<String>> entry = iterator.next();
						if ("code".equals(entry.getKey()))
						{
							code = Integer.parseInt(entry.getValue().get(0));
							break;
						}
					}

					// Any code but 260 means there is no new data, and the time is still stored so
					// the same path is not asked for again within a day.
					if (code != 260)
					{
						lastDownloadTimes.put(request[1], AmapUtils.now());
					}
					else
					{
						// Published before the file is touched so a concurrent locate skips this
						// path while it is rewritten.
						loadingPath = request[1];
						input = connection.getInputStream();
						gzipInput = new GZIPInputStream(input);
						File localFile = new File(request[1]);
						// The old file must be deleted first; if deletion fails nothing is written
						// and the result is false.
						if (!localFile.exists() || localFile.delete())
						{
							File parentFile = localFile.getParentFile();
							if (!parentFile.exists())
								parentFile.mkdirs();

							FileOutputStream fileOutput = new FileOutputStream(localFile);
							BufferedOutputStream bufferedOutput = new BufferedOutputStream(fileOutput, 2048);

							byte[] buffer = new byte[2048];
							while (true)
							{
								int read = gzipInput.read(buffer, 0, 2048);
								if (read == -1)
									break;
								bufferedOutput.write(buffer, 0, read);
							}

							bufferedOutput.flush();
							bufferedOutput.close();
							downloaded = true;
							lastDownloadTimes.put(request[1], AmapUtils.now());
							// Counts downloads per day: same day adds one, a new day stores the
							// date and starts again at 1, for example 20240101 then 20240102
							// resets the count to 1.
							String today = AmapUtils.formatDate(0L, "yyyyMMdd");
							if (today.equals(String.valueOf(dailyCounters[0])))
							{
								dailyCounters[1] = dailyCounters[1] + 1;
							}
							else
							{
								try
								{
									dailyCounters[0] = Integer.parseInt(today);
								}
								catch (Exception e)
								{
									dailyCounters[0] = 0;
									dailyCounters[1] = 0;
								}
								dailyCounters[1] = 1;
							}
						}
						else
						{
							downloaded = false;
						}
					}
					// Runs for every 200 reply, so a file already on disk is indexed even when
					// nothing new came down.
					loadIndex(request[1]);
				}
				AmapUtils.refreshState();
			}
			catch (UnknownHostException e)
			{
			}
			catch (SocketException e)
			{
			}
			catch (SocketTimeoutException e)
			{
			}
			catch (EOFException e)
			{
			}
			catch (Exception e)
			{
			}
		}
		finally
		{
			// Streams and the connection are closed whether the download worked, failed or
			// returned early.
			if (gzipInput != null)
			{
				try
				{
					gzipInput.close();
				}
				catch (Exception e)
				{
				}
			}
			if (input != null)
			{
				try
				{
					input.close();
				}
				catch (Exception e)
				{
				}
			}
			if (connection != null)
			{
				try
				{
					connection.disconnect();
				}
				catch (Exception e)
				{
				}
			}
		}

		// Cleared after every attempt so locate can read the file again.
		if (!TextUtils.isEmpty(loadingPath))
			loadingPath = null;
		return downloaded;
	}

	/**
	 * Resets all in-process state: trims the file LRU with -1 as target size, forgets download
	 * times and index strings and zeroes the daily counter; files on disk stay.
	 */
	public static void clearCache()
	{
		fileCache.trimToSize(-1);
		lastDownloadTimes.clear();
		fileIndex.clear();
		dailyCounters[0] = 0;
		dailyCounters[1] = 0;
	}

	/**
	 * Binary-searches the 16-byte records after the header for the key. Each record holds a 6-byte
	 * key, then int longitude, int latitude and unsigned-short accuracy. Returns {lon, lat,
	 * accuracy} or null when not found, unreadable or out of range.
	 */
	private static double[] readRecordLocation(int headerSize, CacheFile cacheFile, String key, int recordType)
	{
		int[] keyValues = null;
		String kind;
		// Two number parts are compared as an unsigned short and an int ("gsm"); three parts as
		// three unsigned shorts ("cdma"); type 1 keys are MAC text ("wifi").
		if (recordType == 0)
		{
			String[] parts = key.split("\\|");
			keyValues = new int[parts.length];

			for (int i = 0; i < parts.length; i++)
				keyValues[i] = Integer.parseInt(parts[i]);

			if (parts.length == 2)
				kind = "gsm";
			else
				kind = "cdma";
		}
		else
		{
			kind = "wifi";
		}

		double[] location;
		try
		{
			if (cacheFile.length() <= headerSize)
				return null;
			cacheFile.seek(headerSize);

			// high is the offset of the last record; low and high always point at record starts.
			int high = (int) cacheFile.length() - 16;
			int attempts = 0;
			int low = headerSize;

			// 在16字节的记录中二分查找
			while (true)
			{
				attempts++;
				if (attempts > 25)
				{
					low = -1;
					break;
				}
				// Midpoint rounded down to a record boundary: header 22 and length 86 give high
				// 70, and ((22+70)/2-22)/16*16+22 = 22.
				int middle = ((low + high) / 2 - headerSize) / 16 * 16 + headerSize;
				int comparison = compareRecord(cacheFile, key, keyValues, middle, kind);
				// Once the range is a single record its comparison decides the result; a fixed cap
				// of 25 steps also ends the search.
				if ((low == middle) && (middle == high))
				{
					if (comparison != 0)
						low = -1;
					break;
				}
				if (comparison == Integer.MAX_VALUE)
				{
					low = -1;
					break;
				}
				if (comparison == 0)
				{
					low = middle;
					break;
				}
				// A negative result means the key sorts before this record, so the upper half is
				// dropped; otherwise the search moves past it.
				if (comparison < 0)
				{
					high = middle;
					continue;
				}
				low = middle + 16;
			}
			if (low == -1)
				return null;

			// Skips the 6-byte key to reach the coordinates.
			low += 6;
			cacheFile.seek(low);
			location = new double[3];
		}
		catch (Throwable e)
		{
			return null;
		}

		try
		{
			// Stored ints are unscrambled by computeChecksum and scaled from millionths of a
			// degree.
			location[0] = (computeChecksum(cacheFile.readInt()) / 1000000.0D);
			location[1] = (computeChecksum(cacheFile.readInt()) / 1000000.0D);
			location[2] = cacheFile.readUnsignedShort();

			if (!AmapUtils.isValidLatitude(location[1]))
				return null;
			if (!AmapUtils.isValidLongitude(location[0]))
				location = null;
			return location;
		}
		catch (Throwable e)
		{
			return location;
		}
	}

	/**
	 * Compares the key with the record at offset: -1 when the key sorts before it, 1 after, 0
	 * equal, and Integer.MAX_VALUE on a read error or unknown kind.
	 */
	private static int compareRecord(CacheFile cacheFile, String key, int[] keyValues, int offset, String kind)
	{
		int result = -1;
		try
		{
			cacheFile.seek(offset);
			if (kind.equals("gsm"))
			{
				int lac = keyValues[0];
				int cid = keyValues[1];

				int recordLac = cacheFile.readUnsignedShort();
				int recordCid = cacheFile.readInt();
				if (lac < recordLac)
					return result;
				if (lac > recordLac)
					return 1;
				// The cid is compared only after the lac is equal, as signed ints.
				if (cid >= recordCid)
					result = cid > recordCid ? 1 : 0;
				return result;
			}
			if (kind.equals("cdma"))
			{
				int[] expected = new int[3];
				expected[0] = keyValues[0];
				expected[1] = keyValues[1];
				expected[2] = keyValues[2];

				int[] actual = new int[3];
				for (int i = 0; i < 3; i++)
				{
					actual[i] = cacheFile.readUnsignedShort();
					if (expected[i] < actual[i])
						return result;
					if (expected[i] > actual[i])
						return 1;
				}
				return 0;
			}
			if (kind.equals("wifi"))
			{
				// MAC bytes are widened to 0..255 so they order like the unsigned bytes read from
				// the file.
				byte[] mac = AmapUtils.macToBytes(key);
				int[] expected = new int[6];
				for (int i = 0; i < 6; i++)
					expected[i] = (mac[i] < 0 ? 256 + mac[i] : mac[i]);

				int[] actual = new int[6];
				for (int i = 0; i < 6; i++)
				{
					cacheFile.checkOpen();
					actual[i] = cacheFile.inMemory ? cacheFile.memoryInput.readUnsignedByte() : cacheFile.randomAccessFile.read();
					if (expected[i] < actual[i])
						return result;
					if (expected[i] > actual[i])
						return 1;
				}
				return 0;
			}
		}
		catch (Exception e)
		{
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * Reads the file's index ints once per path and stores them as distinct values, as ",a,b,"
	 * text; an empty or missing entry is read again.
	 */
	private static void loadIndex(String path)
	{
		if ((!fileIndex.containsKey(path)) || (TextUtils.isEmpty(fileIndex.get(path))))
		{
			File localFile = new File(path);
			if ((localFile.exists()) && (localFile.isFile()))
			{
				RandomAccessFile indexFile = null;
				try
				{
					indexFile = new RandomAccessFile(localFile, "r");
					// The index follows the 8-byte timestamp: an unsigned-short count, then that
					// many ints.
					indexFile.seek(8L);
					int count = indexFile.readUnsignedShort();
					StringBuilder builder = new StringBuilder();
					for (int i = 0; i < count; i++)
					{
						int value = indexFile.readInt();
						// Duplicates are skipped and a comma closes the list: ints 5, 7, 5 give
						// ",5" then ",5,7" then ",5,7,". With a count of 0 the stored string is
						// empty.
						if ((builder.toString() + ",").indexOf("," + value + ",") == -1)
							builder.append(",").append(value);
						if (i == count - 1)
							builder.append(",");
					}

					fileIndex.put(path, builder.toString());
					builder.delete(0, builder.length());
				}
				catch (Exception e)
				{
				}
				finally
				{
					if (indexFile != null)
					{
						try
						{
							indexFile.close();
						}
						catch (Exception e)
						{
						}
					}
				}
			}
		}
	}

	/**
	 * Returns every indexed path whose index contains the fourth '#' field of a type 1 or 2 cell
	 * text, or null when none match or the index is empty.
	 */
	public static ArrayList<String> findCellFiles(String cellInfo)
	{
		ArrayList<String> files = null;
		if (!fileIndex.isEmpty())
		{
			int type = getLocationType(cellInfo);
			String[] parts = cellInfo.split("#");
			switch (type)
			{
			case 1:
			case 2:
				for (String path : fileIndex.keySet())
				{
					if (!fileIndex.get(path).contains("," + parts[3] + ","))
						continue;
					if (files == null)
						files = new ArrayList<String>();
					files.add(path);
				}
				break;
			default:
				break;
			}
		}
		return files;
	}

	public static boolean hasIndex()
	{
		return !fileIndex.isEmpty();
	}

	/**
	 * Deletes the file built from the cell text and geohash and forgets its index and download
	 * time. Returns true for any non-empty geohash, even when nothing was found to delete.
	 */
	public static boolean deleteCache(String cellInfo, String geohash)
	{
		boolean deleted = false;
		if (!TextUtils.isEmpty(geohash))
		{
			String path = null;
			if (!TextUtils.isEmpty(cellInfo) && !TextUtils.isEmpty(geohash))
			{
				StringBuilder builder = getBaseDirectory();
				builder.append(buildFileKey(getLocationType(cellInfo), cellInfo)).append(File.separator);
				if (geohash.startsWith("-"))
					builder.append(geohash.substring(0, 4));
				else
					builder.append(geohash.substring(0, 3));
				builder.append(",");

				int commaIndex = geohash.indexOf(",") + 1;
				if (geohash.substring(commaIndex, commaIndex + 1).startsWith("-"))
					builder.append(geohash.substring(commaIndex, commaIndex + 4));
				else
					builder.append(geohash.substring(commaIndex, commaIndex + 3));

				builder.append(File.separator).append(geohash);
				path = builder.toString();
			}

			if (path != null)
			{
				File localFile = new File(path);
				if ((localFile.exists()) && (localFile.isFile()))
					localFile.delete();
				if (fileIndex.containsKey(path))
					fileIndex.remove(path);
				if (lastDownloadTimes.containsKey(path))
					lastDownloadTimes.remove(path);
			}

			deleted = true;
		}

		return deleted;
	}

	/**
	 * Fills result[1] with the local file path and result[0] with the JSON request. Type 1 places
	 * the file under the cell key, type 2 under "wifi" with three-character halves. Returns false
	 * for empty input or an unknown type.
	 */
	private static boolean buildPaths(String cellInfo, String geohash, int type, String[] result)
	{
		String dataType;
		long timestamp = 0L;
		StringBuilder builder;
		boolean built;
		if ((TextUtils.isEmpty(cellInfo)) || (TextUtils.isEmpty(geohash)))
		{
			built = false;
		}
		else
		{
			builder = getBaseDirectory();
			switch (type)
			{
			case 1:
			{
				dataType = buildFileKey(getLocationType(cellInfo), cellInfo);
				builder.append(dataType).append(File.separator);
				if (geohash.startsWith("-"))
					builder.append(geohash.substring(0, 4));
				else
					builder.append(geohash.substring(0, 3));
				builder.append(",");
				int commaIndex = geohash.indexOf(",") + 1;
				if (geohash.substring(commaIndex, commaIndex + 1).startsWith("-"))
					builder.append(geohash.substring(commaIndex, commaIndex + 4));
				else
					builder.append(geohash.substring(commaIndex, commaIndex + 3));
				builder.append(File.separator).append(geohash);
				break;
			}
			case 2:
			{
				dataType = "wifi";
				builder.append("wifi").append(File.separator);
				builder.append(geohash.substring(0, 3)).append(",");
				int commaIndex = geohash.indexOf(",") + 1;
				builder.append(geohash.substring(commaIndex, commaIndex + 3));
				builder.append(File.separator).append(geohash);
				break;
			}
			default:
				return false;
			}

			result[1] = builder.toString();
			builder.delete(0, builder.length());
			// The stored timestamp is sent as "t"; with no readable file it stays 0.
			File localFile = new File(result[1]);
			if ((localFile.exists()) && (localFile.isFile()))
			{
				RandomAccessFile timestampFile = null;
				try
				{
					timestampFile = new RandomAccessFile(localFile, "r");
					timestampFile.seek(0L);
					timestamp = timestampFile.readLong();
				}
				catch (Exception e)
				{
				}
				finally
				{
					if (timestampFile != null)
					{
						try
						{
							timestampFile.close();
						}
						catch (Exception e)
						{
						}
					}
				}
			}
			// A failing put is ignored, so fields after it are missing from the request.
			JSONObject json = new JSONObject();
			try
			{
				json.put("v", "1.0");
				json.put("geohash", geohash);
				json.put("t", String.valueOf(timestamp));
				json.put("type", dataType);
				json.put("imei", AppConfig.imei);
				json.put("imsi", AppConfig.imsi);
				json.put("src", AppConfig.src);
				json.put("license", AppConfig.license);
			}
			catch (Exception e)
			{
			}

			result[0] = json.toString();
			built = true;
		}
		return built;
	}

	/**
	 * A new builder each call, so callers can append their own parts without affecting each other.
	 */
	private static StringBuilder getBaseDirectory()
	{
		StringBuilder builder = new StringBuilder();
		builder.append(AmapUtils.getStoragePath());
		builder.append("offline").append(File.separator);
		builder.append(AmapUtils.getSubDirectory()).append(File.separator).append("s").append(File.separator);
		return builder;
	}

	/**
	 * Swaps the two 4-bit halves of each byte and reverses the byte order, then adds hashSeed. For
	 * 0x12345678 the bytes give 0x87654321, and hashSeed is added to that.
	 */
	private static int computeChecksum(int value)
	{
		int[] bytes = new int[32];
		int sum = 0;

		for (int j = 0; ; j++)
		{
			if (j >= 4)
			{
				sum = hashSeed + sum;
				break;
			}
			// 交换每个字节的高低4位，并反转字节顺序
			bytes[j] = (value >> j * 8 & 0xFF);
			bytes[j] = (bytes[j] << 4 & 0xF0) + (bytes[j] >> 4 & 0xF);
			sum += ((bytes[j] & 0xFF) << (3 - j) * 8);
		}
		return sum;
	}
}
