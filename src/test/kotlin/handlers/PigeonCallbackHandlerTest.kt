/*
 * Robolectric tests that drive PigeonCallbackHandler, built from a kind number and a target,
 * across Maps, image picker, path, URL, WebView, Firebase and task cases. Channel-style calls go
 * through send, which passes an argument list to onMessage and queues each reply; at then reads
 * one item of a reply, waiting up to five seconds. Other tests call the handler through a listener
 * interface (marker click, task success or completion, deferred handler, cursor function) and then
 * check the target's state.
 */
package handlers

import android.app.Activity
import android.content.*
import android.content.pm.*
import android.database.sqlite.SQLiteDatabase
import android.location.Location
import android.net.Uri
import android.webkit.*
import channel.Messenger
import clustering.MarkerClusterer
import clusters.StaticCluster
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import connectors.DeferredConnector
import eventstore.EventStore.Metadata
import googlemaps.*
import googlemaps.MapsMessages.RendererType.*
import imagepicker.*
import imagepicker.ImagePickerMessages.GeneralOptions
import imagepicker.ImagePickerMessages.SourceCamera
import imagepicker.ImagePickerMessages.SourceCamera.*
import imagepicker.ImagePickerMessages.SourceSpecification
import imagepicker.ImagePickerMessages.SourceType
import imagepicker.ImagePickerMessages.SourceType.*
import mapdelegates.UiSettingsDelegate
import mapmodel.Marker
import maps.MapController
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import pathprovider.PathProviderImpl
import pushsync.*
import tasks.TaskSource
import urllauncher.UrlLauncherImpl
import webview.*
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(RobolectricTestRunner::class)
class PigeonCallbackHandlerTest {
  private val app = RuntimeEnvironment.getApplication()

  /**
   * Runs one channel call of the given kind against target; every reply is queued, and a null
   * reply throws.
   */
  private fun send(kind: Int, target: Any?, vararg args: Any?) =
    LinkedBlockingQueue<Any>().also { q -> PigeonCallbackHandler(kind, target).onMessage(arrayListOf(*args)) { q.add(it!!) } }

  /**
   * Index 0 holds a success value or an error code; index 1 of a PigeonErrors list holds the
   * exception's class name.
   */
  private fun at(replies: LinkedBlockingQueue<Any>, i: Int = 0) = (replies.poll(5, SECONDS) as List<*>)[i]

  @Test
  fun clusterTapIsSentToDart() {
    val tap = "dev.flutter.pigeon.google_maps_flutter_android.MapsCallbackApi.onClusterTap"
    val messenger = Messenger()
    val sent = ArrayList<Any?>()
    // Channel a answers with a three-item error, which ChannelReply turns into a logged VoidResult
    // failure.
    messenger.setMessageHandler(tap + "a") { m, r -> sent.add(m); r!!.reply(listOf("code", "failed", null)) }
    // Channel b never replies, so its tap only records the message.
    messenger.setMessageHandler(tap + "b") { m, _ -> sent.add(m) }
    // Builds a clusterer that maps one marker to a cluster of the given ids, then clicks that
    // marker; a null suffix leaves no listener installed.
    val click = { suffix: String?, ids: List<String> ->
      val clusterer = MarkerClusterer()
      clusterer.clusterClickListener = suffix?.let { ClusterController(MapsMessages.MapsCallbackApi(messenger, it)) }
      clusterer.markerClusters[Marker()] = StaticCluster(ids.map { MarkerItem("c", it) })
      PigeonCallbackHandler(0, clusterer).onMarkerClick(clusterer.markerClusters.keys.first())
    }
    // Every click returns false, with or without a listener and whether or not the cluster is
    // empty.
    assertFalse(click("a", listOf("m1", "m2")) || click(null, listOf("m")) || click("a", listOf()) || click("b", listOf("m3")))
    // Only non-empty clusters with a listener reach Dart, [m1, m2] on a and [m3] on b, each sent
    // as a one-item list that holds the PlatformCluster.
    assertEquals(listOf(listOf("m1", "m2"), listOf("m3")).map { listOf(MapsMessages.PlatformCluster("c", it)) }, sent)
    // Only channel a's error is logged, and its message is the reply's second item.
    assertEquals("failed", ShadowLog.getLogsForTag("VoidResult").single().throwable.message)
  }

  @Test
  fun rendererIsInitializedOnce() {
    val initializer = RendererInitializer(app)
    // The LEGACY reply waits until the loader's post runs on the main looper.
    val legacy = send(9, initializer, LEGACY)
    // A second initializer is refused at once while the first is pending, before the looper runs.
    val pending = send(9, RendererInitializer(app), LATEST).poll()
    // Running the main looper delivers the loader callback, which answers the first request with
    // [LEGACY].
    ShadowLooper.idleMainLooper()
    val again = listOf("Renderer already initialized", "Renderer initialization called multiple times", null)
    // After success the first initializer is refused as well, with the same code, message and null
    // details.
    assertEquals(listOf(listOf(LEGACY), again, again), listOf(legacy.poll(), pending, send(9, initializer, LATEST).poll()))
    // A fresh initializer with a null choice is accepted, and the loader's answer of 1 becomes
    // LATEST.
    val latest = send(9, RendererInitializer(app), null)
    ShadowLooper.idleMainLooper()
    assertEquals(LATEST, at(latest))
  }

  @Test
  fun mapUiSettingIsRead() {
    val inspector = MapInspector()
    // Before map is set the call fails, and item 1 is the exception's class name.
    assertEquals("UninitializedPropertyAccessException", at(send(10, inspector), 1))
    inspector.map = MapController(UiSettingsDelegate(true))
    // With a map set, the reply is the delegate's enabled flag.
    assertEquals(true, at(send(10, inspector)))
  }

  /**
   * Built on first use, so tests that need no activity never create one.
   */
  private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

  /**
   * Sends a kind 11 pick with a source, no image options, and general options whose limit is 500.
   */
  private fun pick(delegate: ImagePickerDelegate?, type: SourceType, camera: SourceCamera? = null, many: Boolean = false, picker: Boolean = false) =
    send(11, ImagePickerApiImpl(delegate), SourceSpecification(type, camera), null, GeneralOptions(many, picker, 500))

  /**
   * Describes the next started-for-result intent as its URI text after "action." plus its request
   * code, or gives null when none is left.
   */
  private fun launched() = shadowOf(activity).nextStartedActivityForResult?.run { "${intent.toUri(0).substringAfter("action.")} $requestCode" }

  @Test
  fun picksTwoGalleryImages() {
    val delegate = ImagePickerDelegate(activity)
    val replies = pick(delegate, GALLERY, many = true)
    // A multi-pick without the photo picker launches GET_CONTENT with ALLOW_MULTIPLE under request
    // code 2346.
    assertEquals("GET_CONTENT;type=image/*;B.android.intent.extra.ALLOW_MULTIPLE=true;end 2346", launched())
    // Two real files whose texts are a and b serve as the picked content.
    val uris = listOf("a", "b").map { Uri.fromFile(File(app.filesDir, it).apply { writeText(it) }) }
    val clip = ClipData.newRawUri(null, uris[0]).apply { addItem(ClipData.Item(uris[1])) }
    // Both URIs arrive as clip items, so both are copied into the cache in order.
    delegate.onActivityResult(2346, Activity.RESULT_OK, Intent().apply { clipData = clip })
    // Reading the copies back shows that content and order were kept.
    assertEquals(listOf("a", "b"), (at(replies) as List<*>).map { File(it as String).readText() })
  }

  @Test
  fun pickerLaunchBranches() {
    // A null delegate answers with the no_activity code.
    assertEquals("no_activity", at(pick(null, GALLERY)))
    val delegate = ImagePickerDelegate(activity)
    // A single photo-picker gallery pick, which stays pending.
    val replies = pick(delegate, GALLERY, picker = true)
    // A second pick on the same delegate is refused and starts no intent.
    assertEquals("already_active", at(pick(delegate, CAMERA)))
    pick(ImagePickerDelegate(activity), GALLERY)
    // A fresh delegate with a multi-pick through the photo picker.
    pick(ImagePickerDelegate(activity), GALLERY, null, true, true)
    val picker = "PICK_IMAGES;type=image/*;"
    // One intent per accepted pick: the photo-picker multi-pick capped at 100 even though the
    // limit sent is 500 (under 2346), GET_CONTENT under 2342, a single photo-picker pick under
    // 2342, and then nothing.
    val intents = listOf("${picker}i.android.provider.extra.PICK_IMAGES_MAX=100;end 2346", "GET_CONTENT;type=image/*;end 2342", "${picker}end 2342", null)
    assertEquals(intents, List(4) { launched() })
    // A cancel answers the still-pending first pick with an empty list; 2342 counts as a gallery
    // code.
    delegate.onActivityResult(2342, Activity.RESULT_CANCELED, null)
    assertEquals(listOf<String>(), at(replies))
  }

  @Test
  fun cameraAsksPermissionFirst() {
    val delegate = ImagePickerDelegate(activity)
    // Without the camera permission granted, the pick requests it under 2345 and does not answer
    // yet.
    val replies = pick(delegate, CAMERA, FRONT)
    assertTrue(shadowOf(activity).lastRequestedPermission.requestCode == 2345 && replies.isEmpty())
    // Granting it launches the capture, with the front-camera extra because FRONT was asked for.
    delegate.onRequestPermissionsResult(2345, intArrayOf(PackageManager.PERMISSION_GRANTED))
    assertEquals("IMAGE_CAPTURE;launchFlags=0x3;B.android.intent.extra.USE_FRONT_CAMERA=true;end 2343", launched())
    // OK on 2343 replies with the temp file path, which lies in the cache dir.
    delegate.onActivityResult(2343, Activity.RESULT_OK, null)
    assertEquals(app.cacheDir, File((at(replies) as List<*>)[0].toString()).parentFile)
    val refused = pick(delegate, CAMERA, REAR)
    // Denying the permission ends the second pick with camera_access_denied and frees the
    // delegate's slot.
    delegate.onRequestPermissionsResult(2345, intArrayOf(PackageManager.PERMISSION_DENIED))
    assertEquals("camera_access_denied", at(refused))
    shadowOf(app).grantPermissions("android.permission.CAMERA")
    // With CAMERA granted, the rear-camera pick launches at once and carries no front extra.
    pick(delegate, CAMERA, REAR)
    assertEquals("IMAGE_CAPTURE;launchFlags=0x3;end 2343", launched())
  }

  @Test
  fun temporaryPathIsCacheDir() {
    // Kind 12 answers with the cache dir's path.
    assertEquals(app.cacheDir.path, at(send(12, PathProviderImpl(app))))
  }

  @Test
  fun customTabsNeedTheDefaultBrowsersService() {
    // Asks through kind 13 whether Custom Tabs can be used.
    val tabs = { at(send(13, UrlLauncherImpl(app))) }
    val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "b" } }
    // Makes package b the default handler for http links.
    shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse("http://")), info)
    // With no Custom Tabs service in b, the answer is false.
    val noService = tabs()
    info.serviceInfo = ServiceInfo().apply { packageName = "b" }
    // Once b resolves the Custom Tabs service intent, the answer becomes true.
    shadowOf(app.packageManager).addResolveInfoForIntent(Intent("android.support.customtabs.action.CustomTabsService").setPackage("b"), info)
    assertEquals(listOf(false, true), listOf(noService, tabs()))
  }

  @Test
  fun webViewIsRemoved() {
    val manager = InstanceManager()
    val view = WebViewProxyApi.ProxyWebView(app)
    manager.addDartCreatedInstance(1, view)
    // Identifier 1 holds a WebView and identifier 2 holds a plain string.
    manager.addDartCreatedInstance(2, "x")
    // Removing either one answers null; the second call is made only if the first answer is null.
    assertNull(at(send(14, manager, 1L)) ?: at(send(14, manager, 2L)))
    // The WebView is destroyed and both strong entries are gone.
    assertTrue(shadowOf(view).wasDestroyCalled() && manager.strongInstances.isEmpty())
    manager.close()
    // After close, the reply is the PigeonErrors list for IllegalStateException: toString, class
    // name, then cause and stack trace.
    val error = "[java.lang.IllegalStateException: InstanceManager is closed., IllegalStateException, Cause: null, Stacktrace: java"
    assertTrue(send(14, manager, 1L).poll().toString().startsWith(error))
  }

  @Test
  fun cookiesAreRemoved() {
    val cookies = CookieManager.getInstance()
    cookies.setCookie("http://a", "k=v")
    // Kind 15 with the CookieManager as its argument removes the cookie and answers true.
    assertEquals(true, at(send(15, null, cookies)))
    assertNull(cookies.getCookie("http://a"))
  }

  @Test
  fun assetManagerAndWebStorageAreRegistered() {
    val registrar = ProxyApiRegistrar(app)
    val asset = FlutterAssetManagerProxyApi(registrar)
    // Kinds 16 and 21 register instances under identifiers 1, 2 and 3, and each answers null.
    assertNull(at(send(16, asset, 1L)) ?: at(send(16, asset, 2L)) ?: at(send(21, PigeonApiWebStorage(registrar), 3L)))
    val registered = registrar.instanceRegistry.strongInstances
    // Both asset identifiers point at the app's single AssetManager, and identifier 3 holds a
    // WebStorage.
    assertTrue(registered[1] === app.assets && registered[2] === app.assets && registered[3] is WebStorage)
  }

  @Test
  fun webViewSettingsApply() {
    var login: Any? = null
    // Records the credentials that proceed receives.
    val auth = object : HttpAuthHandler() { override fun proceed(user: String, password: String) { login = user to password } }
    val view = WebView(app)
    val client = WebChromeClientProxyApi.WebChromeClientImpl()
    // Kind 17 passes credentials to the auth handler, 18 scrolls the view, 19 sets the chooser
    // flag and 20 enables JavaScript.
    val replies = listOf(send(17, null, auth, "u", "p"), send(18, null, view, 4294967297L, 2L),
      send(19, null, client, true), send(20, null, view.settings, true))
    assertNull(replies.firstNotNullOfOrNull { at(it) })
    // x ends as 1 from 4294967297 (2^32 + 1), so the long reaches the view cut down to its low 32
    // bits.
    assertEquals(listOf("u" to "p", 1 to 2), listOf(login, view.scrollX to view.scrollY))
    assertTrue(client.onShowFileChooser(view, null, null) && view.settings.javaScriptEnabled)
  }

  @Test
  fun taskResultsReachTargets() {
    val location = Location("gps")
    var heard: Location? = null
    val source = TaskSource<Any?>()
    val sink = TaskSource<Any?>()
    // Kind 0 on a location handler passes the task result on; kind 3 on a task source completes
    // that source.
    source.task.addOnSuccessListener(PigeonCallbackHandler(0, LocationUpdateHandler { heard = it }))
    source.task.addOnSuccessListener(PigeonCallbackHandler(3, sink))
    source.setResult(location)
    // The sink completes with a null result, not with the location.
    assertTrue(heard === location && sink.task.isComplete && sink.task.result == null)
  }

  @Test
  fun bindRequestAndConnectorAreCompleted() {
    val request = ServiceConnector.BindRequest()
    val failed = TaskSource<Any?>()
    // A failed task still completes the bind request's own task.
    failed.task.addOnCompleteListener(PigeonCallbackHandler(0, request))
    failed.setException(Exception())
    val connector = DeferredConnector()
    val target = DeferredConnector()
    // The deferred handler stores the provided connector in the target's delegate.
    PigeonCallbackHandler(0, target).handle { connector }
    assertTrue(request.completion.task.isComplete && target.delegate.get() === connector)
  }

  @Test
  fun metadataRowsAreGroupedById() {
    val db = SQLiteDatabase.create(null)
    db.execSQL("create table m (id integer, k text, v text)")
    // Three rows: id 5 twice with keys a and b, and id 7 once.
    db.execSQL("insert into m values (5, 'a', '1'), (5, 'b', '2'), (7, 'a', '3')")
    val byId = HashMap<Long, MutableSet<Metadata>?>()
    // Kind 0 on a map acts as a cursor function that returns null and fills the map.
    assertNull(PigeonCallbackHandler(0, byId).apply(db.rawQuery("select * from m", null)))
    // Rows are grouped into sets by id, so id 5 gets two entries.
    assertEquals(mapOf(5L to setOf(Metadata("a", "1"), Metadata("b", "2")), 7L to setOf(Metadata("a", "3"))), byId)
  }

  /**
   * Runs kind 1 on messaging with a syncer that holds one pending topic, and returns what is still
   * pending; an empty result means the sync ran.
   */
  private fun sync(messaging: FirebaseMessaging): List<String> {
    val syncer = TopicsSyncer().apply { pending.add("t") }
    PigeonCallbackHandler(1, messaging).onSuccess(syncer)
    return syncer.pending
  }

  @Test
  fun appSettingDecidesTopicSync() {
    val messaging = FirebaseMessaging(FirebaseApp("app"))
    // Kind 8 turns data collection off for app and answers null.
    assertNull(at(send(8, null, "app", false)))
    // With collection off, the topic stays pending.
    assertEquals(listOf("t"), sync(messaging))
    assertNull(at(send(8, null, "app", true)))
    // With collection turned on, the sync runs.
    assertEquals(listOf<String>(), sync(messaging))
    // An unknown app name fails with the IllegalStateException from getInstance.
    assertEquals("IllegalStateException", at(send(8, null, "none", true), 1))
  }

  @Test
  fun explicitAutoInitWins() {
    val messaging = FirebaseMessaging(FirebaseApp("other"))
    messaging.f.d = false
    // A null result, with no syncer to act on, goes through without failing.
    PigeonCallbackHandler(1, messaging).onSuccess(null)
    messaging.a.setDataCollectionDefaultEnabled(false)
    messaging.f.d = true
    // With f.d true the sync runs even though the app's data collection default is false.
    assertEquals(listOf<String>(), sync(messaging))
  }
}
