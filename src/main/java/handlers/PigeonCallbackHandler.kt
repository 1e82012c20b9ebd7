/*
 * Routes many unrelated plugin callbacks through one class. Each instance pairs an integer kind
 * with a target object. The interface method the caller invokes decides how target and the
 * incoming argument are cast, and in onSuccess and onMessage kind also picks the branch. Most
 * branches run one host call. Replies go back over Pigeon message channels as a one-element list
 * on success or as a wrapped error on failure.
 */
package handlers

import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.location.Location
import android.os.RemoteException
import android.view.View
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.WebSettings
import android.webkit.WebStorage

import activitycompat.ActivityPermissions

import browser.TabsPackageFinder

import channel.MessageChannel
import channel.Reply

import clustering.MarkerClusterer

import clusters.StaticCluster

import com.google.firebase.messaging.FirebaseMessaging

import connectorapi.Connector

import connectors.DeferredConnector

import contextcompat.ContextPermissions

import errors.PigeonErrors

import events.EventHub

import eventstore.EventStore

import firebasecore.CorePlugin
import firebasecore.TaskReply

import firebasetasks.AppSettingRunnable

import googlemaps.ChannelReply
import googlemaps.ClusterController
import googlemaps.Convert
import googlemaps.InitializerReply
import googlemaps.MapInspector
import googlemaps.MapsMessages
import googlemaps.MarkerItem
import googlemaps.RendererInitializer
import googlemaps.VoidResult

import imagepicker.ImagePickerApiImpl
import imagepicker.ImagePickerDelegate
import imagepicker.ImagePickerMessages
import imagepicker.ImagePickerUtils
import imagepicker.ListResult

import inject.Deferred
import inject.Provider

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin

import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.Objects

import lists.Lists

import mapdelegates.UiSettingsDelegate

import mapmodel.Marker
import mapmodel.RuntimeRemoteException

import maps.MapController
import maps.RendererLoader

import mediapicker.PickMultipleMedia
import mediapicker.PickSingleMedia

import mediarequest.MediaRequest

import pathprovider.PathProviderImpl
import pathprovider.PathProviderMessages

import pending.ResultSink

import pushsync.ServiceConnector
import pushsync.TopicsSyncer

import tasks.CompleteListener
import tasks.SuccessListener
import tasks.Task
import tasks.TaskSource

import urllauncher.UrlLauncherImpl
import urllauncher.UrlLauncherMessages

import webview.CookieRemovalCallback
import webview.CookieReply
import webview.FlutterAssetManagerProxyApi
import webview.InstanceManager
import webview.PigeonApiWebStorage
import webview.WebChromeClientProxyApi
import webview.WebViewProxyApi

/**
 * Only onSuccess and onMessage read kind; the other callbacks ignore it. target must have the type
 * the chosen branch casts it to, or the cast throws ClassCastException.
 */
class PigeonCallbackHandler(@JvmField val kind: Int, @JvmField val target: Any?) :
  EventStore.Function,
  Deferred.Handler,
  CompleteListener,
  MapController.MarkerClickListener,
  EventHub.Listener,
  SuccessListener,
  MessageChannel.MessageHandler {
  /**
   * Returns false in every case, so the click is never reported as consumed. A cluster tap is sent
   * to Dart only when a cluster click listener is set.
   */
  override fun onMarkerClick(marker: Marker?): Boolean {
    val clusterer = this.target as MarkerClusterer
    val listener = clusterer.clusterClickListener
    if (listener != null) {
      val cluster = clusterer.markerClusters.clusterFor(marker) as StaticCluster
      val controller = listener as ClusterController
      // The cluster manager id is read from the first item, so an empty cluster sends nothing
      // rather than indexing an empty array.
      if (cluster.getSize() > 0) {
        val clusterManagerId = (cluster.getItems() as Collection<MarkerItem>).toTypedArray()[0].clusterManagerId
        val callbackApi = controller.callbackApi
        val pigeonCluster = Convert.clusterToPigeon(clusterManagerId, cluster)
        val result = VoidResult()
        // The channel name is the fixed onClusterTap prefix plus the callback API's suffix, so the
        // message reaches only the Dart side registered with that suffix.
        val channelName = android.support.v4.media.c_2.g("dev.flutter.pigeon.google_maps_flutter_android.MapsCallbackApi.onClusterTap")
          .append(callbackApi.channelSuffix).toString()
        // The converted cluster travels as a one-element argument list, encoded by the Maps codec.
        MessageChannel<Any?>(callbackApi.messenger, channelName, MapsMessages.MessagesCodec.INSTANCE, null)
          .send(ArrayList<Any?>(Collections.singletonList(pigeonCluster)), ChannelReply(result, channelName, 1))
      }
    }
    return false
  }

  /**
   * Groups cursor rows by the long in column 0, adding a Metadata built from columns 1 and 2 to
   * that id's set. For example, rows (5,a,b), (5,c,d) and (7,a,b) leave id 5 with two entries and
   * id 7 with one. The map in target is filled in place, and null is returned. The cursor is read
   * forward from its current position and is not closed here.
   */
  override fun apply(cursor: Any?): Any? {
    val metadataById = this.target as MutableMap<Long, MutableSet<EventStore.Metadata>?>
    val rows = cursor as Cursor
    while (rows.moveToNext()) {
      val id: Long = rows.getLong(0)
      var metadata = metadataById.get(id)
      // The first row for an id creates and stores its set, so later rows for that id add to the
      // same set.
      if (metadata == null) {
        metadata = HashSet()
        metadataById.put(id, metadata)
      }
      metadata.add(EventStore.Metadata(rows.getString(1), rows.getString(2)))
    }
    return null
  }

  /**
   * Kind 0 hands the result on as a Location, which may be null. Kind 3 completes the sink with
   * null and ignores the result. Every other kind treats target as the messaging instance and
   * result as the topics syncer.
   */
  override fun onSuccess(result: Any?) {
    when (this.kind) {
      0 -> {
        (this.target as LocationUpdateHandler).handleLocation(result as Location?)
        return
      }
      3 -> {
        (this.target as ResultSink).setResult(null)
        return
      }
      else -> {
        val messaging = this.target as FirebaseMessaging
        val syncer = result as TopicsSyncer?
        val autoInit = messaging.f
        // The flag is decided while holding the lock on the object read into autoInit. A non-null
        // stored value wins; otherwise the call on messaging supplies it.
        val enabled = synchronized(autoInit) {
          autoInit.a()
          val explicit = autoInit.d
          if (explicit != null) explicit else messaging.a.l()
        }
        // Syncing runs only when the flag is true, and result must then be non-null or the !!
        // throws.
        if (enabled) {
          syncer!!.syncIfNeeded()
        }
        return
      }
    }
  }

  /**
   * The task's outcome is not inspected: success or failure both set the bind request's completion
   * to null.
   */
  override fun onComplete(task: Task?) {
    val request = this.target as ServiceConnector.BindRequest
    request.completion.trySetResult(null)
  }

  /**
   * Stores the Connector that the provider returns as the deferred connector's delegate; a null
   * provider throws at the !!.
   */
  override fun handle(provider: Provider?) {
    (this.target as DeferredConnector).delegate.set(provider!!.get() as Connector?)
  }

  /**
   * Each branch decodes message as the argument list its channel sends and answers through reply.
   * Synchronous branches catch any Throwable from the host call and reply with the wrapped error
   * instead. Branches 8, 9, 11 and 15 hand reply to a helper object that answers later.
   */
  override fun onMessage(message: Any?, reply: Reply?) {
    val target = this.target
    when (this.kind) {
      // The arguments are the app name, then the enabled flag. The work runs on the plugin's
      // cached thread pool, and listenToResponse forwards the task's outcome to Dart through
      // TaskReply.
      8 -> {
        val list = ArrayList<Any?>()
        val args = message as ArrayList<Any?>
        val appName = args.get(0) as String?
        val enabled = args.get(1) as Boolean?
        val taskReply = TaskReply(list, reply)
        val source = TaskSource<Any?>()
        FlutterFirebasePlugin.cachedThreadPool.execute(AppSettingRunnable(appName, enabled, source, 1))
        CorePlugin.listenToResponse(source, taskReply)
        return
      }
      9 -> {
        val list = ArrayList<Any?>()
        val rendererType = (message as ArrayList<Any?>).get(0) as MapsMessages.RendererType?
        val initializerReply = InitializerReply(list, reply)
        val initializer = target as RendererInitializer
        // Only a request to an initializer that is not yet initialized starts loading.
        // pendingReply is static, so while one load is waiting, any further request, even to
        // another initializer, gets the error below.
        if (!initializer.initialized && RendererInitializer.pendingReply == null) {
          RendererInitializer.pendingReply = initializerReply
          // LATEST maps to 1, LEGACY to 2, and no type to 0.
          val renderer = if (rendererType != null) {
            when (rendererType) {
              MapsMessages.RendererType.LATEST -> 1
              MapsMessages.RendererType.LEGACY -> 2
            }
          } else {
            0
          }
          RendererLoader.initialize(initializer.context, renderer, initializer)
        } else {
          initializerReply.error(
            MapsMessages.FlutterError("Renderer already initialized", "Renderer initialization called multiple times", null),
          )
        }
        return
      }
      10 -> {
        var list = ArrayList<Any?>()
        try {
          // requireNonNull turns a missing map into an exception, which the outer catch sends back
          // as an error reply.
          val map = (target as MapInspector).map
          Objects.requireNonNull(map)
          val uiSettings = map.getUiSettings()
          val enabled: Boolean
          try {
            enabled = (uiSettings.delegate as UiSettingsDelegate).isFeatureEnabled()
          } catch (e: RemoteException) {
            // The checked RemoteException is rethrown unchecked, so the outer catch wraps it like
            // any other failure.
            throw RuntimeRemoteException(e)
          }
          list.add(0, enabled)
        } catch (e: Throwable) {
          list = MapsMessages.wrapError(e)
        }
        reply!!.reply(list)
        return
      }
      // The arguments are the source specification, nullable image options and general options, in
      // that order. Each launch path first claims the delegate's pending-result slot. If
      // setPendingResult returns false, the already-active error is sent instead of launching
      // anything.
      11 -> {
        val list = ArrayList<Any?>()
        val args = message as ArrayList<Any?>
        val source = args.get(0) as ImagePickerMessages.SourceSpecification
        val options = args.get(1) as ImagePickerMessages.ImageSelectionOptions?
        val generalOptions = args.get(2) as ImagePickerMessages.GeneralOptions
        val result = ListResult(list, reply)
        val delegate = (target as ImagePickerApiImpl).getDelegate()
        if (delegate == null) {
          result.error(ImagePickerMessages.FlutterError("no_activity", "image_picker plugin requires a foreground activity."))
        } else {
          val camera = source.camera
          if (camera != null) {
            // FRONT maps to device 2, and REAR to 1.
            delegate.cameraDevice = if (camera != ImagePickerMessages.SourceCamera.FRONT) 1 else 2
          }
          if (generalOptions.allowMultiple) {
            // The limit is used only by the photo picker path; the GET_CONTENT intent below
            // carries no count limit.
            val limit = ImagePickerUtils.maxItems(generalOptions)
            if (!delegate.setPendingResult(options, null, result)) {
              ImagePickerDelegate.finishWithAlreadyActiveError(result)
            } else {
              val intent: Intent
              if (generalOptions.usePhotoPicker) {
                val picker = PickMultipleMedia(limit)
                val request = MediaRequest()
                request.mediaType = PickSingleMedia.ImageOnly.INSTANCE
                intent = picker.createIntent(delegate.activity, request)
              } else {
                intent = Intent("android.intent.action.GET_CONTENT")
                intent.setType("image/*")
                intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
              }
              delegate.activity.startActivityForResult(intent, 2346)
            }
          } else {
            val type = source.type
            if (type != ImagePickerMessages.SourceType.CAMERA) {
              if (type == ImagePickerMessages.SourceType.GALLERY) {
                if (!delegate.setPendingResult(options, null, result)) {
                  ImagePickerDelegate.finishWithAlreadyActiveError(result)
                } else {
                  val intent: Intent
                  if (generalOptions.usePhotoPicker) {
                    val picker = PickSingleMedia()
                    val request = MediaRequest()
                    request.mediaType = PickSingleMedia.ImageOnly.INSTANCE
                    intent = picker.createIntent(delegate.activity, request)
                  } else {
                    intent = Intent("android.intent.action.GET_CONTENT")
                    intent.setType("image/*")
                  }
                  delegate.activity.startActivityForResult(intent, 2342)
                }
              }
            } else if (!delegate.setPendingResult(options, null, result)) {
              ImagePickerDelegate.finishWithAlreadyActiveError(result)
            } else {
              // The pending result is set before the permission check, so it stays pending while
              // the permission request runs.
              val permissionManager = delegate.permissionManager
              // Ask for the camera permission first when it is required and not yet granted.
              if (permissionManager != null &&
                ImagePickerUtils.needsCameraPermission(permissionManager.activity) &&
                ContextPermissions.checkSelfPermission(
                  permissionManager.activity,
                  "android.permission.CAMERA",
                ) != PackageManager.PERMISSION_GRANTED
              ) {
                ActivityPermissions.requestPermissions(
                  permissionManager.activity,
                  arrayOf("android.permission.CAMERA"),
                  2345,
                )
              } else {
                // When there is no permission manager, or the camera permission is not needed or
                // already granted, the camera intent is launched at once.
                delegate.launchTakeImageWithCameraIntent()
              }
            }
          }
        }
        return
      }
      12 -> {
        var list = ArrayList<Any?>()
        try {
          // The reply carries the app cache directory path as its only element.
          list.add(0, (target as PathProviderImpl).context.getCacheDir().getPath())
        } catch (e: Throwable) {
          list = PathProviderMessages.wrapError(e)
        }
        reply!!.reply(list)
        return
      }
      13 -> {
        var list = ArrayList<Any?>()
        try {
          // Replies whether TabsPackageFinder finds a package for this context when searching with
          // an empty list and false; a null result becomes false.
          list.add(
            0,
            TabsPackageFinder.findPackage((target as UrlLauncherImpl).context, Collections.emptyList(), false) != null,
          )
        } catch (e: Throwable) {
          list = UrlLauncherMessages.wrapError(e)
        }
        reply!!.reply(list)
        return
      }
      14 -> {
        // Removes the instance that Dart names by identifier. takeInstance fetches it, a
        // ProxyWebView is destroyed, and then the strong reference is dropped. Any failure from
        // ensureOpen onward becomes an error reply.
        val instanceManager = target as InstanceManager
        val identifier = (message as List<Any?>).get(0) as Long
        val result: List<Any?> = try {
          instanceManager.ensureOpen()
          val instance = instanceManager.takeInstance(identifier)
          if (instance is WebViewProxyApi.ProxyWebView) {
            instance.destroy()
          }
          instanceManager.strongInstances.remove(identifier)
          // A one-element list holding null signals success for a method with no return value.
          Lists.of(null)
        } catch (e: Throwable) {
          PigeonErrors.wrap(e)
        }
        reply!!.reply(result)
        return
      }
      15 -> {
        // The cookie manager arrives as the first argument rather than through target. Dart is
        // answered from the removal callback, so this branch returns before the reply is sent.
        val manager = (message as List<Any?>).get(0) as CookieManager
        val cookieReply = CookieReply(reply)
        manager.removeAllCookies(CookieRemovalCallback(cookieReply))
        return
      }
      16 -> {
        val identifier = (message as List<Any?>).get(0) as Long
        val result: List<Any?> = try {
          val registrar = (target as FlutterAssetManagerProxyApi).registrar
          // Registers the registrar's asset manager under the identifier Dart chose, so later
          // messages carrying that id resolve to it.
          registrar.instanceRegistry.addDartCreatedInstance(identifier, registrar.assetManager)
          Lists.of(null)
        } catch (e: Throwable) {
          PigeonErrors.wrap(e)
        }
        reply!!.reply(result)
        return
      }
      17 -> {
        val args = message as List<Any?>
        val handler = args.get(0) as HttpAuthHandler
        val username = args.get(1) as String
        val password = args.get(2) as String
        val result: List<Any?> = try {
          // Resumes the waiting HTTP authentication request with the given credentials.
          handler.proceed(username, password)
          Lists.of(null)
        } catch (e: Throwable) {
          PigeonErrors.wrap(e)
        }
        reply!!.reply(result)
        return
      }
      18 -> {
        val args = message as List<Any?>
        val view = args.get(0) as View
        val x = args.get(1) as Long
        val y = args.get(2) as Long
        val result: List<Any?> = try {
          // Dart sends 64-bit integers, and toInt keeps only the low 32 bits, so 4294967296
          // scrolls by 0.
          view.scrollBy(x.toInt(), y.toInt())
          Lists.of(null)
        } catch (e: Throwable) {
          PigeonErrors.wrap(e)
        }
        reply!!.reply(result)
        return
      }
      19 -> {
        val args = message as List<Any?>
        val client = args.get(0) as WebChromeClientProxyApi.WebChromeClientImpl
        val value = args.get(1) as Boolean
        val result: List<Any?> = try {
          // Only the client's returnValue field is changed; nothing is called on the client here.
          client.returnValue = value
          Lists.of(null)
        } catch (e: Throwable) {
          PigeonErrors.wrap(e)
        }
        reply!!.reply(result)
        return
      }
      20 -> {
        val args = message as List<Any?>
        val settings = args.get(0) as WebSettings
        val enabled = args.get(1) as Boolean
        val result: List<Any?> = try {
          settings.setJavaScriptEnabled(enabled)
          Lists.of(null)
        } catch (e: Throwable) {
          PigeonErrors.wrap(e)
        }
        reply!!.reply(result)
        return
      }
      else -> {
        // Every kind not matched above lands here, including kinds below 8. target must then be a
        // PigeonApiWebStorage, and the process-wide WebStorage instance is registered under the
        // identifier from Dart.
        val api = target as PigeonApiWebStorage
        val identifier = (message as List<Any?>).get(0) as Long
        val result: List<Any?> = try {
          api.registrar.instanceRegistry.addDartCreatedInstance(identifier, WebStorage.getInstance())
          Lists.of(null)
        } catch (e: Throwable) {
          PigeonErrors.wrap(e)
        }
        reply!!.reply(result)
        return
      }
    }
  }
}
