package com.elvorio.wsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.selrivo.MyGlobal;
import org.selrivo.MyUtil;

@RunWith(RobolectricTestRunner.class)
public class UtilsMeTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void appStartMakesStorageFolders() {
		assertTrue(app instanceof MyGlobal);
		assertTrue(new File(GlobalConst.CACHE_DIR).isDirectory());
		assertTrue(new File(GlobalConst.DIR_TEMP).isDirectory());
	}

	@Test
	public void initStorageMakesMissingParents() {
		File root = new File(GlobalConst.ROOT_DIR);
		new File(GlobalConst.DIR_TEMP).delete();
		new File(GlobalConst.CACHE_DIR).delete();
		root.delete();
		assertFalse(root.exists());

		UtilsMe.initStorage();
		assertTrue(new File(GlobalConst.CACHE_DIR).isDirectory());
		assertTrue(new File(GlobalConst.DIR_TEMP).isDirectory());
	}

	@Test
	public void savedSettings() {
		assertEquals("zh", UtilsMe.getLanguage(app));
		assertEquals("{}", UtilsMe.getTabInfoJObj(app));
		UtilsMe.setScreenW(app, 720);
		UtilsMe.setScreenH(app, 1280);
		UtilsMe.setIsLogin(app, true);
		UtilsMe.setPingtaiAdminIdx(app, 9L);
		UtilsMe.setPingtaiOldAdminIdx(app, 8L);
		UtilsMe.setTabInfoJObj(app, "{\"a\":1}");
		UtilsMe.setTabInfoJObj(app, null);
		UtilsMe.setLanguage(app, "en");
		UtilsMe.setSouyePageUrl(app, "http://home.example/");
		UtilsMe.setXinpengyouBadge(app, 3);
		UtilsMe.setPengyouquanBadge(app, 4);

		assertEquals(720, UtilsMe.getScreenW(app));
		assertEquals(1280, UtilsMe.getScreenH(app));
		assertTrue(UtilsMe.isLogin(app));
		assertEquals(9L, UtilsMe.getPingtaiAdminIdx(app));
		assertEquals(8L, UtilsMe.getPingtaiOldAdminIdx(app));
		assertEquals("{\"a\":1}", UtilsMe.getTabInfoJObj(app));
		assertEquals("en", UtilsMe.getLanguage(app));
		assertEquals("http://home.example/", UtilsMe.getSouyePageUrl(app));
		assertEquals(3, UtilsMe.getXinpengyouBadge(app));
		assertEquals(4, UtilsMe.getPengyouquanBadge(app));
	}

	@Test
	public void sexAndMarriageLabels() {
		assertEquals("男", UtilsMe.getSex(app, 1));
		assertEquals("女", UtilsMe.getSex(app, 0));
		assertEquals("", UtilsMe.getSex(app, 2));
		assertEquals("单身", UtilsMe.getMarryState(app, 1));
		assertEquals("已婚", UtilsMe.getMarryState(app, 2));
		assertEquals("保密", UtilsMe.getMarryState(app, 7));
	}

	@Test
	public void doNotDisturbList() {
		UtilsMe.setMiantimoshiYonghu(app, 5L, true);
		UtilsMe.setMiantimoshiYonghu(app, 5L, true);
		UtilsMe.setMiantimoshiYonghu(app, 6L, true);
		assertEquals("[5,6]", MyUtil.readSecurePrefer(app, "_miantiimoshi_user_list"));
		assertTrue(UtilsMe.isSetMiantiFalseByUserIdx(app, 5L));

		UtilsMe.setMiantimoshiYonghu(app, 5L, false);
		assertFalse(UtilsMe.isSetMiantiFalseByUserIdx(app, 5L));
		assertTrue(UtilsMe.isSetMiantiFalseByUserIdx(app, 6L));

		app.getSharedPreferences(GlobalConst.PREFERENCE_NAME, Context.MODE_PRIVATE).edit()
				.putString("_miantiimoshi_user_list", "{\"x\":1}").commit();
		UtilsMe.setMiantimoshiYonghu(app, 7L, true);
		assertFalse(UtilsMe.isSetMiantiFalseByUserIdx(app, 7L));
		assertEquals("{\"x\":1}", MyUtil.readSecurePrefer(app, "_miantiimoshi_user_list"));
	}

	@Test
	public void serverImageAndCropUrls() {
		String res = "http://app.example:80/YAChatManage/resources/";
		String crop = "http://app.example:80/YAChatManage/clientAPI/getCropImage";
		assertEquals(res + "a.png", UtilsMe.getImgUrl("a.png"));
		assertEquals("http://x.example/a.png", UtilsMe.getImgUrl("http://x.example/a.png"));
		assertEquals("a.png", UtilsMe.getImgCrop("a.png", 0, 410));
		assertEquals(crop + "?url=a.png&w=80&h=80", UtilsMe.getImgCrop("a.png", GlobalConst.IMG_80));
		assertEquals("a.png", UtilsMe.getImgCrop("a.png", GlobalConst.IMG_USER_BANNER));
		assertEquals(crop + "?url=" + res + "uploads/user/7/portrait/x.jpg&w=750&h=410", UtilsMe.getUserBannerCrop(7L, "x.jpg"));
		assertEquals(res + "uploads/user/7/photo.png", UtilsMe.getUserImg(7L, false));
		assertEquals(res + "uploads/manager/3/portrait.jpg?ts=" + MyUtil.getTodayTimestamp(), UtilsMe.getAdminImg(3L, true));
		assertEquals(res + "uploads/group2/group15.png", UtilsMe.getGroupImg(15L, 2, false));
		assertEquals("http://app.example:80/YAChatManage/clientAPI/checkQRCodeUrl?platformId=41&kind=1&idx=7", UtilsMe.getQrcodeUrl(1, 7L));
	}

	@Test
	public void announcementImage() {
		assertEquals("", UtilsMe.getGonggaoImgUrl(app));
		UtilsMe.setGonggaoInfoJArr(app, "{\"filePath\":\"uploads/g.jpg\"}");
		assertEquals("http://app.example:80/YAChatManage/resources/uploads/g.jpg", UtilsMe.getGonggaoImgUrl(app));
		UtilsMe.setGonggaoInfoJArr(app, "{\"other\":1}");
		assertEquals("", UtilsMe.getGonggaoImgUrl(app));
		assertEquals(new File(GlobalConst.DIR_TEMP, "gonggao.jpg").getPath(), new File(UtilsMe.getGonggaoFilePath(false)).getPath());
		assertEquals(GlobalConst.DIR_TEMP + "gonggao_loading.jpg", UtilsMe.getGonggaoFilePath(true));
	}

	@Test
	public void blockMenu() {
		assertEquals("{}", UtilsMe.getBlockMenu(app));
		assertFalse(UtilsMe.isBlockUrl(app, "http://a.example/pay"));
		UtilsMe.setBlockMenu(app, "a.example; b.example");
		assertEquals("a.example; b.example", UtilsMe.getBlockMenu(app));
		assertTrue(UtilsMe.isBlockUrl(app, "http://b.example/pay"));
		assertFalse(UtilsMe.isBlockUrl(app, "http://c.example/pay"));
	}
}
