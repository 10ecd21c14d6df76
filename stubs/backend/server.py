#!/usr/bin/env python3
"""Stand-in for the app's backend server, which can't be had here.

A small working replacement of the PHP scripts the app calls on its *.example hosts: it keeps a
store (initial data from data.json, plus everything the app posts) and computes every answer from
it. It answers the same path on every host; with-backend.sh points those names at this machine.
There is no SMS gateway: an OTP is printed to the log (and GET /__otp?mobile= returns it).
GET /__reset reloads data.json; GET /__store shows the store as JSON; GET /__down?path=P leaves every
request whose path starts with P unanswered, as an unreachable server does; /__down or a reset
answers all again.
"""
import base64
import datetime
import html
import json
import os
import random
import re
import ssl
import struct
import sys
import threading
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qsl, urlsplit, quote

HERE = os.path.dirname(os.path.abspath(__file__))
PORTAL = "https://portal.example"
PHOTO_DIR = "/demo/we-connect/user_photo_upload/"
LOCK = threading.RLock()


def png(rgb, size=64):
    """A solid square PNG: the placeholder of an image that the initial data names."""
    row = b"\x00" + bytes(rgb) * size
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(row * size)) + chunk(b"IEND", b""))


def pdf(text):
    """A one-page PDF showing text: the placeholder of a document that the initial data names."""
    stream = "BT /F1 18 Tf 72 720 Td (%s) Tj ET" % text.replace("(", "").replace(")", "")
    objs = ["<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
            "<< /Length %d >>\nstream\n%s\nendstream" % (len(stream), stream),
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"]
    out, offsets = "%PDF-1.4\n", []
    for i, obj in enumerate(objs):
        offsets.append(len(out))
        out += "%d 0 obj\n%s\nendobj\n" % (i + 1, obj)
    xref = len(out)
    out += "xref\n0 %d\n0000000000 65535 f \n" % (len(objs) + 1) + "".join("%010d 00000 n \n" % o for o in offsets)
    out += "trailer\n<< /Size %d /Root 1 0 R >>\nstartxref\n%d\n%%%%EOF\n" % (len(objs) + 1, xref)
    return out.encode()


def now():
    return datetime.datetime.now()


def mobile10(value):
    """Mobiles arrive as +91XXXXXXXXXX, 91XXXXXXXXXX, XXXXXXXXXX or with a space: the last 10 digits."""
    digits = re.sub(r"\D", "", value or "")
    return digits[-10:] if len(digits) >= 10 else digits


class Store:
    def __init__(self):
        self.reset()

    def reset(self):
        with open(os.path.join(HERE, "data.json"), encoding="utf-8") as f:
            self.data = json.load(f)
        self.otps = {}
        self.down = None
        self.cursors = {}      # (mobile, dir_id) -> last change seen
        self.devices = {}      # (dir_id, mid) -> device id
        self.changes = []      # {"seq", "dir_id", "kind": add|delete|offer|subadmin, "mid"}
        self.files = {}        # path -> (content type, bytes)
        for d in self.data["directories"]:
            self.files["/demo/we-connect/" + d["logo"]] = ("image/png", png((63, 81, 181)))
        for uid, albums in self.data["gallery"].items():
            for album, names in albums.items():
                albums[album] = []
                for name in names:
                    albums[album].append(self.save_file("/uploads/gallery/%s/%s.jpg" % (uid, name), png((106, 27, 154))))
        self.files["/we-connect/news_top_image/noimg.png"] = ("image/png", png((224, 224, 224)))
        self.files[PHOTO_DIR + "user.png"] = ("image/png", png((144, 164, 174)))
        for p in self.data["posts"]:
            for n in ("1", "2"):
                url = p.get("attachment" + n, "")
                if url.startswith(PORTAL):
                    path = urlsplit(url).path
                    self.files[path] = ("application/pdf", pdf(p.get("attachment%s_title" % n, "Document")))
                    for i in range(p.get("attachment%s_pages" % n, 0)):
                        self.files[path.rsplit(".", 1)[0] + "_%d.jpeg" % i] = ("image/png", png((250, 250, 250)))

    def save_file(self, path, data, ctype="image/jpeg"):
        self.files[path] = (ctype, data)
        return PORTAL + path

    # directories and members
    def directory(self, uid):
        return next((d for d in self.data["directories"] if d["id"] == str(uid)), None)

    @staticmethod
    def col(d, label):
        return d["labels"].index(label) if label in d["labels"] else -1

    def member_by_mobile(self, d, mobile):
        m = mobile10(mobile)
        return next((r for r in d["records"] if len(m) == 10 and r[2] == m), None)

    @staticmethod
    def member(d, mid):
        return next((r for r in d["records"] if r[0] == str(mid)), None)

    def photo_url(self, d, rec):
        photo = rec[-2] if rec else "NA"
        return "" if photo == "NA" else PORTAL + PHOTO_DIR + d["id"] + "/" + photo

    def next_mid(self):
        return str(max(int(r[0]) for d in self.data["directories"] for r in d["records"]) + 1)

    def log(self, dir_id, kind, mid=""):
        self.changes.append({"seq": len(self.changes) + 1, "dir_id": dir_id, "kind": kind, "mid": mid})

    def admin_of(self, d, mid="", sb_id=""):
        return mid == d["admin_id"] or any(s["subAdmin_id"] == sb_id for s in d["subadmins"] if sb_id)


STORE = Store()


def J(obj):
    return json.dumps(obj)


# ---------------------------------------------------------------- login, directories, sync

def get_pin(p):
    m = mobile10(p.get("mobile"))
    if len(m) != 10:
        return J({"response": "Invalid mobile number"})
    code = "%04d" % random.randint(0, 9999)
    STORE.otps[m] = code
    print("OTP for %s%s: %s" % (m, (" / " + p["email"]) if p.get("email") else "", code), flush=True)
    return J({"response": "OTP sent successfully on mobile"})


def get_pin_check(p):
    m = mobile10(p.get("mobile"))
    ok = p.get("code") and STORE.otps.get(m) == p.get("code")
    return J({"response": {"success": "Ok" if ok else "Failed"}})


def dir_list(p):
    m = mobile10(p.get("mobile"))
    if len(m) != 10:
        return J({"response": "Mobile Number is in invalid format"})
    rows = []
    for d in STORE.data["directories"]:
        pending = any(r["dir_id"] == d["id"] and mobile10(r["mobile"]) == m and r["status"] == "pending"
                      for r in STORE.data["join_requests"])
        kind = "1" if STORE.member_by_mobile(d, m) else "3" if pending else "2"
        admin = STORE.member(d, d["admin_id"]) or ["", "NA", "NA", "NA"]
        rows.append({"type": kind, "dir_name": d["name"], "dir_id": d["id"], "description": d["description"],
                     "dir_logo": PORTAL + "/demo/we-connect/" + d["logo"], "total_member": str(len(d["records"])),
                     "approve_request": d["approve"], "admin_name": "<b>%s</b>" % html.escape(admin[1]),
                     "admin_mobile": admin[2], "admin_email": admin[3]})
    return J({"response": {"dir_list": rows}})


def create_directory(p):
    if any(d["name"].lower() == p.get("dir_name", "").strip().lower() for d in STORE.data["directories"]):
        return J({"response": "Directory Already Exist."})
    columns = [c.strip().lower().replace(" ", "_") for c in p.get("dir_column", "").split(",") if c.strip()]
    first = [c for c in ("name", "mobile", "email")]
    labels = ["id"] + first + [c for c in columns if c not in first] + ["mobile_hide", "pin", "photo", "photo_status"]
    uid = str(max(int(d["id"]) for d in STORE.data["directories"]) + 1)
    mid = STORE.next_mid()
    values = {"name": p.get("user_name") or "NA", "mobile": mobile10(p.get("user_mobile")) or "NA",
              "email": p.get("user_email") or "NA", "mobile_hide": "0", "pin": "%04d" % random.randint(0, 9999),
              "photo": "NA", "photo_status": "1"}
    record = [mid] + [values.get(l, "NA") for l in labels[1:]]
    logo = "logo_%s.png" % uid
    if p.get("dir_img"):
        STORE.files["/demo/we-connect/" + logo] = ("image/jpeg", base64.b64decode(p["dir_img"]))
    else:
        STORE.files["/demo/we-connect/" + logo] = ("image/png", png((63, 81, 181)))
    STORE.data["directories"].append({
        "id": uid, "name": p.get("dir_name", "").strip().replace("#", "").replace("/", "-"), "type": p.get("dir_type", "College"),
        "description": p.get("dir_desc", ""), "logo": logo, "approve": p.get("dir_approval", "Yes"),
        "address": p.get("dir_address", ""), "subdirectory": "No", "sub_url": "NA", "sub_dir_id": "NA",
        "offer_menu": "No", "web_url": PORTAL + "/directory_web.php?uid=" + uid, "website": "NA", "twitter": "NA",
        "facebook": "NA", "linkedin": "NA", "whatsapp": "NA", "admin_id": mid, "subadmins": [], "labels": labels,
        "sorting": [c.strip().lower().replace(" ", "_") for c in p.get("dir_sort_column", "").split(",") if c.strip()],
        "chat_pref": labels[4:6] if len(labels) > 9 else labels[1:3], "buzz_categories": ["General"],
        "records": [record], "exams": []})
    return J({"response": "Directory created successfully", "dir_id": uid})


def all_dir(p):
    return create_directory(p) if "dir_name" in p or "user_mobile" in p else dir_list(p)


def template(p):
    return J({"template": STORE.data["template"]})


def visible_record(d, rec, own):
    """Another member's hidden mobile is masked."""
    shown = list(rec)
    if not own and rec[STORE.col(d, "mobile_hide")] == "1":
        shown[2] = "*******"
    return "!~!".join(shown)


def phonebook(p):
    m = mobile10(p.get("MOBILE"))
    d = STORE.directory(p.get("UID", "").strip())
    if len(m) != 10:
        return "Invalid Mobile Number"
    if d is None:
        return "Invalid Directory ID"
    own = STORE.member_by_mobile(d, m)
    if own is None:
        return "No record found"
    STORE.devices[(d["id"], own[0])] = p.get("DEVICE_ID", "")
    STORE.cursors[(m, d["id"])] = len(STORE.changes)
    records = ["!~!".join(d["labels"]), "!~!".join(own)] + [visible_record(d, r, False) for r in d["records"] if r is not own]
    return J({
        "Directory Name": d["name"], "SubDirectory": d["subdirectory"],
        "SubDirectoryDetails": [{"sub_url": d["sub_url"], "sub_dir_id": d["sub_dir_id"]}],
        "offer_menu": d["offer_menu"], "web_url": d["web_url"], "Website": d["website"], "Twitter": d["twitter"],
        "Facebook": d["facebook"], "LinkedIn": d["linkedin"], "WhatsApp": d["whatsapp"],
        "Admin": "Y" if own[0] == d["admin_id"] else "N", "Admin id": d["admin_id"], "Image Name": d["logo"],
        "Description": d["description"], "User Pin": own[STORE.col(d, "pin")],
        "SubAdminDetails": d["subadmins"], d["name"]: records, "Sorting": d["sorting"],
        "Tab1": [{"key": d["labels"]}, {"value": own}]})


def updates(p):
    try:
        bulk = json.loads(p.get("bulk_update") or "{}")
    except ValueError:
        bulk = {}
    data = []
    for entry in bulk.get("directories", []):
        d = STORE.directory(entry.get("dir_id"))
        m = mobile10(entry.get("mobile") or bulk.get("mobile"))
        if d is None or (m, d["id"]) not in STORE.cursors:
            continue
        since = STORE.cursors[(m, d["id"])]
        STORE.cursors[(m, d["id"])] = len(STORE.changes)
        item = {"directory_name": "%s_%s" % (d["id"], d["name"])}
        if STORE.member_by_mobile(d, m) is None:
            item["member_delete_flag"] = "YES"
        else:
            news = [c for c in STORE.changes[since:] if c["dir_id"] == d["id"]]
            adds = [c["mid"] for c in news if c["kind"] == "add" and STORE.member(d, c["mid"])]
            own = STORE.member_by_mobile(d, m)
            add = [visible_record(d, STORE.member(d, mid), mid == own[0]) for mid in dict.fromkeys(adds)]
            delete = list(dict.fromkeys(c["mid"] for c in news if c["kind"] == "delete" and not STORE.member(d, c["mid"])))
            if add:
                item["add"] = add
            if delete:
                item["delete"] = delete
            if any(c["kind"] == "offer" for c in news):
                item["offer_menu"] = d["offer_menu"]
            if any(c["kind"] == "subadmin" for c in news):
                item["subadmin"] = "YES" if any(mobile10(s["subAdmin_mobile"]) == m for s in d["subadmins"]) else "NO"
        if len(item) > 1:
            data.append(item)
    return J({"data": data}) if data else "No record Found."


def delete_directory(p):
    for key in [k for k in STORE.devices if k == (p.get("dir_id"), p.get("id"))]:
        del STORE.devices[key]
    d = STORE.directory(p.get("dir_id"))
    rec = STORE.member(d, p.get("id")) if d else None
    if rec:
        STORE.cursors.pop((rec[2], d["id"]), None)
    return J({"response": "Successfully Deleted"})


def check_directory(p):
    name = p.get("dir_name", "").strip().lower()
    taken = any(d["name"].lower() == name for d in STORE.data["directories"])
    return "Directory Already Exist." if taken else "Directory Name Available."


# ---------------------------------------------------------------- profile

def profile_update(p):
    d = STORE.directory(p.get("UID"))
    rec = STORE.member(d, p.get("ID")) if d else None
    if rec is None:
        return "Record not found."
    values = p.get("RECORD", "").split("!~!")
    if values[0] != rec[0] or len(values) != len(d["labels"]) or any(v.strip() == "" for v in values):
        return "Invalid record."
    values[STORE.col(d, "pin")] = rec[STORE.col(d, "pin")]
    values[2] = mobile10(values[2]) or rec[2]
    rec[:] = values
    STORE.log(d["id"], "add", rec[0])
    return "Profile Updated."


def update_photo(p):
    d = STORE.directory(p.get("UID"))
    rec = STORE.member(d, p.get("ID")) if d else None
    if rec is None or not p.get("IMAGE"):
        return J({"response": "failed"})
    name = "%s_%d.jpg" % (rec[0], int(now().timestamp()))
    STORE.save_file(PHOTO_DIR + d["id"] + "/" + name, base64.b64decode(p["IMAGE"]))
    rec[-2] = name
    STORE.log(d["id"], "add", rec[0])
    return J({"response": "success", "image_id": name})


def profile_refresh(p):
    d = STORE.directory(p.get("uid"))
    rec = STORE.member(d, p.get("mid")) if d else None
    if rec is None:
        return J({"response": []})
    return J({"response": ["!~!".join(d["labels"]), visible_record(d, rec, False)]})


def chat_preferences(p):
    d = STORE.directory(p.get("dir_id"))
    labels = d["chat_pref"] if d else ["batch", "branch"]
    return J({"chat_preferces": {"user_detail_category_1": labels[0], "user_detail_category_2": labels[1]}})


# ---------------------------------------------------------------- posts: buzz, news, events, lectures, assignments

def publisher(post):
    d = STORE.directory(post["dir_id"])
    return d, STORE.member(d, post["publisher"]) or [post["publisher"], "Admin", "", "", "NA"]


def likes_of(nid):
    return [l for l in STORE.data["likes"] if l["nid"] == nid]


def viewer_mid(d, mobile):
    rec = STORE.member_by_mobile(d, mobile)
    return rec[0] if rec else ""


def thumbs(post):
    return [u.replace(".jpg", "_thumb.jpg") for u in post.get("images", [])]


def feed_item(post, mobile):
    d, pub = publisher(post)
    me = viewer_mid(d, mobile)
    sub = next((s for s in STORE.data["submissions"] if s["nid"] == post["id"] and s["mid"] == me), None)
    going = [r for r in STORE.data["rsvps"] if r["event"] == post["id"] and r["flag"] == "1"]
    return {
        "notification_id": post["id"], "notification_type": post["type"], "notification_title": post["title"],
        "notification_description": post["description"], "notification_time": post["time"],
        "directory_name": d["name"], "directory_id": d["id"], "notification_thumbnail": thumbs(post),
        "published_by_name": pub[1], "published_by_mobile": pub[2], "published_by_id": pub[0],
        "published_by_tower": "", "published_by_flat": "NA",
        "published_by_image_thumb": STORE.photo_url(d, pub), "publish_through": post.get("publish_through", ""),
        "notification_url": PORTAL + "/notification_view.php", "category": post.get("category", ""),
        "total_likes": str(len(likes_of(post["id"]))),
        "total_comments": str(len([c for c in STORE.data["comments"] if c["nid"] == post["id"] and not c["parent"]])),
        "user_like_flag": "Yes" if any(l["mid"] == me for l in likes_of(post["id"])) else "No",
        "event_date": post.get("event_date", ""), "event_to_date": post.get("event_to_date", ""),
        "event_venue": post.get("event_venue", ""),
        "attachment1": post.get("attachment1", ""), "attachment1_title": post.get("attachment1_title", ""),
        "attachment2": post.get("attachment2", ""), "attachment2_title": post.get("attachment2_title", ""),
        "submission_date": post.get("submission_date", ""), "assignment_submission_date": post.get("submission_date", ""),
        "subject": post.get("subject", ""), "assign_upload": "Yes" if sub else "No",
        "assign_attach": sub["file"] if sub else "", "assign_date": sub["date"] if sub else "",
        "totalAttend": str(len(going)), "attendImg": [],
    }


def news_item(post):
    d, pub = publisher(post)
    item = {k: v for k, v in feed_item(post, "").items() if k in (
        "notification_id", "notification_title", "notification_description", "notification_time", "directory_name",
        "published_by_name", "notification_url", "attachment1", "attachment1_title", "attachment2", "attachment2_title")}
    item["notification_thumbnail"] = thumbs(post)[0] if post.get("images") else PORTAL + "//we-connect//news_top_image//noimg.png"
    for n in ("1", "2"):
        url = post.get("attachment" + n, "")
        pages = post.get("attachment%s_pages" % n, 0)
        item["attachment%s_image_new" % n] = url.rsplit(".", 1)[0] if url and pages else ""
        item["attachment%s_pdf_count" % n] = str(pages)
    return item


def event_item(post):
    d, pub = publisher(post)
    going = [r["mid"] for r in STORE.data["rsvps"] if r["event"] == post["id"] and r["flag"] == "1"]
    return {"notification_title": post["title"], "notification_description": post["description"],
            "notification_time": post["time"], "directory_name": d["name"], "directory_id": d["id"],
            "notification_thumbnail": thumbs(post)[0] if post.get("images") else "",
            "event_date": post.get("event_date", ""), "event_venue": post.get("event_venue", ""),
            "event_category": post.get("event_category", ""), "notification_url": PORTAL + "/notification_view.php",
            "notification_id": post["id"], "totalAttend": str(len(going)),
            "attendImg": [{"photo": STORE.photo_url(d, STORE.member(d, mid)) or PORTAL + PHOTO_DIR + "user.png"} for mid in going[:2]]}


def posts_of(dir_ids, types):
    found = [p for p in STORE.data["posts"] if p["dir_id"] in dir_ids and p["type"] in types and not p.get("deleted")]
    return sorted(found, key=lambda p: int(p["id"]), reverse=True)


def news_api(p):
    if "notification" in p:
        try:
            bulk = json.loads(p["notification"] or "{}")
        except ValueError:
            bulk = {}
        mobile = bulk.get("mobile", "")
        uids = [e.get("dir_id") for e in bulk.get("directories", [])]
        return J({"ALERTS": [feed_item(x, mobile) for x in posts_of(uids, ("alert", "news", "event", "lecture", "assignment"))],
                  "NEWS": [news_item(x) for x in posts_of(uids, ("news",))],
                  "EVENT": [event_item(x) for x in posts_of(uids, ("event",))]})
    d = STORE.directory(p.get("UID"))
    if d is None:
        return J({})
    uid, mobile, topic = [d["id"]], p.get("mobile", ""), p.get("topic")
    out = {}
    if topic in (None, "alert", "lecture", "assignment"):
        out["Buzz Category"] = d["buzz_categories"]
    if topic in (None, "alert"):
        out["ALERTS"] = [feed_item(x, mobile) for x in posts_of(uid, ("alert",))]
    if topic == "lecture":
        out["LECTURE"] = [feed_item(x, mobile) for x in posts_of(uid, ("lecture",))]
    if topic == "assignment":
        out["ASSIGNMENTS"] = [feed_item(x, mobile) for x in posts_of(uid, ("assignment",))]
    if topic in (None, "event"):
        out["EVENT"] = [event_item(x) for x in posts_of(uid, ("event",))]
    if topic in (None, "news"):
        out["NEWS"] = [news_item(x) for x in posts_of(uid, ("news",))]
    return J(out)


def news_feed(p):
    uids = [u.strip() for u in p.get("UID", "").split(",")]
    return J({"ALERTS": [feed_item(x, p.get("mobile", "")) for x in
                         posts_of(uids, ("alert", "news", "event", "lecture", "assignment"))]})


def event_date(value):
    """The app sends unpadded dates ("2026-1-5 9:5:00"); they are stored as YYYY-MM-DD HH:MM:SS."""
    try:
        parts = [int(x) for x in re.findall(r"\d+", value)]
        return datetime.datetime(*parts[:5]).strftime("%Y-%m-%d %H:%M:00")
    except (TypeError, ValueError):
        return ""


def add_news(p):
    d = STORE.directory(p.get("dir_id"))
    if p.get("flag") == "1":
        post = next((x for x in STORE.data["posts"] if x["id"] == p.get("news_id")), None)
        me = STORE.member_by_mobile(d, p.get("mobile")) if d else None
        if post is None or me is None:
            return J({"response": "Not allowed"})
        pd = STORE.directory(post["dir_id"])
        if me[0] != post["publisher"] and not STORE.admin_of(pd, me[0]) and not any(
                mobile10(s["subAdmin_mobile"]) == me[2] for s in pd["subadmins"]):
            return J({"response": "Not allowed"})
        post["deleted"] = True
        return J({"response": "Successfully Deleted"})
    me = STORE.member_by_mobile(d, p.get("mobile")) if d else None
    if me is None:
        return J({"response": "You are not a member of this directory."})
    if not p.get("news_title", "").strip():
        return J({"response": "Enter Title"})
    kind = p.get("notice_type", "news")
    post = {"id": str(max(int(x["id"]) for x in STORE.data["posts"]) + 1), "dir_id": d["id"], "type": kind,
            "title": p["news_title"].strip(), "description": p.get("notice_text", ""), "time": now().strftime("%d %b %Y %I:%M %p"),
            "publisher": me[0], "category": p.get("category", ""), "images": []}
    if p.get("image"):
        post["images"] = [STORE.save_file("/uploads/posts/%s.jpg" % post["id"], base64.b64decode(p["image"]))]
        STORE.save_file("/uploads/posts/%s_thumb.jpg" % post["id"], base64.b64decode(p["image"]))
    if kind == "event":
        post.update({"event_date": event_date(p.get("event_date")), "event_to_date": event_date(p.get("event_end_date")),
                     "event_venue": p.get("event_venue", ""), "event_address": p.get("event_address", ""),
                     "event_category": p.get("event_category", ""), "event_lat": p.get("event_lat", "0.0"),
                     "event_long": p.get("event_long", "0.0"), "seek_response": p.get("seek_response", "N")})
    STORE.data["posts"].append(post)
    return J({"response": "News added successfully"})


def post_dir(nid, dir_id):
    post = next((x for x in STORE.data["posts"] if x["id"] == nid), None)
    return STORE.directory(post["dir_id"] if post else dir_id), post


def like_comment(p):
    d, post = post_dir(p.get("id"), p.get("dir_id"))
    me = STORE.member_by_mobile(d, p.get("mobile")) if d else None
    if post is None or me is None:
        return J({"response": "0"})
    kind = p.get("type")
    if kind == "like":
        STORE.data["likes"] = [l for l in STORE.data["likes"] if not (l["nid"] == post["id"] and l["mid"] == me[0])]
        if p.get("like") == "1":
            STORE.data["likes"].append({"nid": post["id"], "dir_id": d["id"], "mid": me[0]})
        return J({"response": "1", "total_likes": str(len(likes_of(post["id"])))})
    if kind in ("comment", "reply") and p.get("comment", "").strip():
        parent = p.get("comment_id", "") if kind == "reply" else ""
        STORE.data["comments"].append({
            "id": str(max([int(c["id"]) for c in STORE.data["comments"]] + [0]) + 1), "nid": post["id"], "dir_id": d["id"],
            "parent": parent, "mid": me[0], "text": p["comment"].strip(), "ts": now().strftime("%d %b %Y %I:%M %p"), "images": []})
        count = len([c for c in STORE.data["comments"] if c["nid"] == post["id"] and c["parent"] == parent])
        return J({"response": "1", "total_comments": str(count)})
    return J({"response": "0"})


def comment_row(d, rec, text, date, comment_id="", replies=()):
    latest = [{"last_comment": r["text"], "comment_ts": r["ts"], "comment_img": "",
               "user_name": (STORE.member(d, r["mid"]) or ["", ""])[1],
               "user_photo": STORE.photo_url(d, STORE.member(d, r["mid"]))} for r in replies[-1:]]
    return {"comment_id": comment_id, "name": rec[1], "comment": text, "date": date,
            "user_image": STORE.photo_url(d, rec), "user_id": rec[0], "user_tower": "", "user_flat": "",
            "totalnumberofComment": str(len(replies)), "latest_comment": latest, "comment_image": []}


def buzz_comments(p):
    d, post = post_dir(p.get("id"), "")
    if post is None:
        return J({"response": ["No details found of this buzz id."]})
    kind = p.get("type")
    if kind == "like":
        rows = [comment_row(d, STORE.member(d, l["mid"]), "", "") for l in likes_of(post["id"]) if STORE.member(d, l["mid"])]
    else:
        parent = p.get("comment_id", "") if kind == "reply" else ""
        comments = [c for c in STORE.data["comments"] if c["nid"] == post["id"] and c["parent"] == parent]
        rows = [comment_row(d, STORE.member(d, c["mid"]), c["text"], c["ts"], c["id"],
                            [r for r in STORE.data["comments"] if r["parent"] == c["id"]])
                for c in comments if STORE.member(d, c["mid"])]
    return J({"response": rows or ["No details found of this buzz id."]})


# ---------------------------------------------------------------- events

def rsvp_flag(event, mid):
    return next((r["flag"] for r in STORE.data["rsvps"] if r["event"] == event and r["mid"] == mid), None)


def event_details(p):
    d, post = post_dir(p.get("event_id"), p.get("dir_id"))
    if post is None or post["type"] != "event":
        return J({"EVENT": []})
    flag = rsvp_flag(post["id"], p.get("id"))
    return J({"EVENT": [{
        "event_title": post["title"], "event_description": post["description"], "expiry_date": post.get("event_to_date", ""),
        "directory_name": d["name"], "directory_id": d["id"], "notification_id": post["id"], "event_table_id": post["id"],
        "event_top_image": post["images"][0] if post.get("images") else "", "event_date": post.get("event_date", ""),
        "event_to_date": post.get("event_to_date", ""), "event_venue": post.get("event_venue", ""),
        "event_address": post.get("event_address", ""), "event_lat": post.get("event_lat", "0.0"),
        "event_long": post.get("event_long", "0.0"), "seek_response": post.get("seek_response", "N"),
        "event_attend": {"1": "Yes", "0": "No", "2": "Maybe"}.get(flag, "")}]})


PAGE = 10


def event_attendees(p):
    d, post = post_dir(p.get("event_id"), p.get("id"))
    going = [r["mid"] for r in STORE.data["rsvps"] if post and r["event"] == post["id"] and r["flag"] == "1"]
    page = int(p.get("page") or 1)
    chunk = going[(page - 1) * PAGE: page * PAGE]
    if not chunk:
        return J({"responseCode": "0", "totalCount": str(len(going)), "reponseList": []})
    rows = []
    for mid in chunk:
        rec = STORE.member(d, mid)
        if rec:
            a, b = (STORE.col(d, l) for l in d["chat_pref"])
            rows.append({"id": rec[0], "name": rec[1], "mobile": rec[2], "photo": STORE.photo_url(d, rec),
                         "batch": rec[a] if a >= 0 else "", "branch": rec[b] if b >= 0 else ""})
    return J({"responseCode": "1", "totalCount": str(len(going)), "reponseList": rows})


def set_rsvp(event, mid, flag):
    STORE.data["rsvps"] = [r for r in STORE.data["rsvps"] if not (r["event"] == event and r["mid"] == mid)]
    STORE.data["rsvps"].append({"event": event, "mid": mid, "flag": flag})


def event_rsvp(p):
    d, post = post_dir(p.get("event_id"), p.get("dir_id"))
    rec = STORE.member(d, p.get("id")) if d else None
    if post is None or rec is None or p.get("attend_flag") not in ("0", "1", "2"):
        return J({"response": "0"})
    set_rsvp(post["id"], rec[0], p["attend_flag"])
    return J({"response": "1"})


def page(title, body):
    return ("<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'>"
            "<title>%s</title></head><body><h2>%s</h2>%s</body></html>" % (html.escape(title), html.escape(title), body))


def event_form(p, method):
    d, post = post_dir(p.get("event_id"), p.get("dir_id"))
    rec = STORE.member(d, p.get("user_id")) if d else None
    if post is None or rec is None:
        return page("Event", "<p>This event is not available.</p>")
    if method == "POST" and p.get("attend_flag") in ("0", "1", "2"):
        set_rsvp(post["id"], rec[0], p["attend_flag"])
        return page(post["title"], "<p>Your response has been saved.</p><script>alert(\"1\");</script>")
    flag = rsvp_flag(post["id"], rec[0])
    hidden = "".join("<input type='hidden' name='%s' value='%s'>" % (k, html.escape(p.get(k, "")))
                     for k in ("dir_id", "event_id", "mobile", "user_id", "event_table_id"))
    options = "".join("<label><input type='radio' name='attend_flag' value='%s'%s> %s</label><br>"
                      % (v, " checked" if flag == v else "", t) for v, t in (("1", "Going"), ("0", "Not going"), ("2", "Maybe")))
    return page(post["title"], "<p>%s</p><p>%s, %s</p><form method='post'>%s%s<button>Save</button></form>"
                % (post["description"], html.escape(post.get("event_date", "")), html.escape(post.get("event_venue", "")), hidden, options))


# ---------------------------------------------------------------- chat

def conversation(msg, mid):
    """The messages of one inbox row: a pair of members, the directory group, or a category group."""
    return (msg["type"], msg["to"] if msg["type"] != "single" else msg["to"] if msg["from"] == mid else msg["from"])


def category_groups(d, rec):
    return [("%s-%s" % (label, rec[STORE.col(d, label)]), label) for label in d["chat_pref"]]


def chat_list(p):
    d = STORE.directory(p.get("dir_id"))
    rec = STORE.member(d, p.get("id")) if d else None
    if rec is None:
        return J({"messages": []})
    mine = [m for m in STORE.data["chats"] if m["dir_id"] == d["id"] and (
        m["type"] == "group" or (m["type"] == "single" and rec[0] in (m["from"], m["to"]))
        or (m["type"] not in ("single", "group") and m["to"] in [g for g, _ in category_groups(d, rec)]))]
    last = {}
    for m in mine:
        last[conversation(m, rec[0])] = m
    rows = []
    for (kind, other), m in reversed(list(last.items())):
        if kind == "single":
            o = STORE.member(d, other) or [other, "Member"] + ["NA"] * len(d["labels"])
            a, b = (STORE.col(d, l) for l in d["chat_pref"])
            rows.append({"other_user_id": o[0], "name": o[1], "photo": o[-2] if o[-2] != "NA" else "",
                         "batch": o[a], "branch": o[b], "message": m["message"], "sentat": m["sentat"],
                         "date": m["date"], "type": "single"})
        else:
            rows.append({"other_user_id": "0" if kind == "group" else other, "name": d["name"] if kind == "group" else other,
                         "photo": "", "batch": "", "branch": "Group Chat", "message": m["message"],
                         "sentat": m["sentat"], "date": m["date"], "type": kind})
    for gid, label in category_groups(d, rec):
        if (label, gid) not in last:
            rows.append({"other_user_id": gid, "name": gid, "photo": "", "batch": "", "branch": "Group Chat",
                         "message": "", "sentat": "", "date": "", "type": label})
    if ("group", "0") not in last:
        rows.append({"other_user_id": "0", "name": d["name"], "photo": "", "batch": "", "branch": "Group Chat",
                     "message": "", "sentat": "", "date": "", "type": "group"})
    return J({"messages": rows})


def chat_messages(p):
    d = STORE.directory(p.get("dir_id"))
    me, kind, other = p.get("id"), p.get("type"), p.get("other_user_id")
    if d is None:
        return J({"messages": []})
    rows = []
    for m in STORE.data["chats"]:
        if m["dir_id"] != d["id"] or m["type"] != kind:
            continue
        if kind == "single" and {m["from"], m["to"]} != {me, other}:
            continue
        if kind not in ("single", "group") and m["to"] != other:
            continue
        rec = STORE.member(d, m["from"]) or [m["from"], "Member"] + ["NA"] * len(d["labels"])
        a, b = (STORE.col(d, l) for l in d["chat_pref"])
        rows.append({"userid": int(rec[0]), "message": m["message"], "name": rec[1], "sentat": m["sentat"],
                     "photo": rec[-2], "date": m["date"], "batch": rec[a], "branch": rec[b], "chat_image": m["image"]})
    return J({"messages": rows})


def chat_send(p):
    d = STORE.directory(p.get("dir_id"))
    rec = STORE.member(d, p.get("id")) if d else None
    if rec is None or not (p.get("message", "").strip() or p.get("chat_img")):
        return J({"success": "0", "send_id": p.get("send_id", ""), "flag": "Message not sent"})
    if not any(m["send_id"] == p.get("send_id") for m in STORE.data["chats"]):
        image = ""
        if p.get("chat_img"):
            image = STORE.save_file("/uploads/chat/%s.jpg" % p.get("send_id", len(STORE.data["chats"])),
                                    base64.b64decode(p["chat_img"]))
        STORE.data["chats"].append({"dir_id": d["id"], "from": rec[0], "type": p.get("type", "single"),
                                    "to": "0" if p.get("type") == "group" else p.get("other_user_id", ""),
                                    "message": p.get("message", ""), "image": image, "sentat": now().strftime("%I:%M %p"),
                                    "date": now().strftime("%d-%m-%Y"), "send_id": p.get("send_id", "")})
    return J({"success": "1", "send_id": p.get("send_id", ""), "flag": "Message Sent"})


def chat_page(p):
    d = STORE.directory(p.get("directory_id"))
    if d is None:
        return page("Chat", "<p>No such directory.</p>")
    lines = "".join("<p><b>%s</b>: %s <small>%s %s</small></p>" % (
        html.escape((STORE.member(d, m["from"]) or ["", "Member"])[1]), html.escape(m["message"]), m["date"], m["sentat"])
        for m in STORE.data["chats"] if m["dir_id"] == d["id"] and m["type"] == "group")
    return page(d["name"] + " chat", lines or "<p>No messages yet.</p>")


# ---------------------------------------------------------------- other pages and forms

def feedback(p):
    if not p.get("message", "").strip():
        return "Please enter your feedback."
    STORE.data["feedback"].append({k: p.get(k, "") for k in ("userid", "subject", "message", "dir_id", "type")})
    return "Your feedback is submitted successfully. We will act on your feedback, thanks for your time."


def app_version(p):
    return STORE.data["app_versions"].get(p.get("app_type", ""), "")


def privacy_accept(p):
    STORE.data["policy_acceptances"].append({"id": p.get("id", ""), "dir_id": p.get("dir_id", "")})
    return J({"response": "1"})


def privacy_page(p):
    return page("Privacy Policy", "<p>Student Konnect keeps the details you give your directory (name, mobile, e-mail "
                "and the directory's own fields) to show them to its members. Your mobile number can be hidden from "
                "other members in your profile. We do not sell your data.</p>")


def portal_home(p):
    items = "".join("<li><a href='/directory_web.php?uid=%s'>%s</a></li>" % (d["id"], html.escape(d["name"]))
                    for d in STORE.data["directories"])
    return page("Student Konnect portal", "<ul>%s</ul>" % items)


def directory_page(p):
    d = STORE.directory(p.get("uid") or p.get("id"))
    if d is None:
        return page("Directory", "<p>No such directory.</p>")
    return page(d["name"], "<p>%s</p><p>%s</p><p>%d members</p>" % (
        html.escape(d["description"]), html.escape(d["address"]), len(d["records"])))


def sub_directory_page(p):
    d = next((x for x in STORE.data["directories"] if x["sub_dir_id"] == p.get("id")), None)
    if d is None:
        return page("Sub directory", "<p>No such sub directory.</p>")
    return page(d["name"] + ": sub directory", "".join("<p>%s</p>" % html.escape(r[1]) for r in d["records"]))


def notification_page(p):
    post = next((x for x in STORE.data["posts"] if x["id"] == p.get("id") and not x.get("deleted")), None)
    if post is None:
        return page("Post", "<p>This post is no longer available.</p>")
    d, pub = publisher(post)
    images = "".join("<img src='%s' width='100%%'>" % u for u in post.get("images", []))
    return page(post["title"], "%s<p>%s</p><p><small>%s, %s, %s</small></p>" % (
        images, post["description"], html.escape(pub[1]), html.escape(d["name"]), post["time"]))


def add_member(p, method):
    d = STORE.directory(p.get("dir_id"))
    m = mobile10(p.get("mobile"))
    if d is None or len(m) != 10:
        return page("Join a directory", "<p>This request cannot be made.</p>")
    if STORE.member_by_mobile(d, m):
        return page("Join " + d["name"], "<p>You are already a member.</p>")
    if method == "POST":
        if not p.get("name", "").strip():
            return page("Join " + d["name"], "<p>Please enter your name.</p>")
        STORE.data["join_requests"] = [r for r in STORE.data["join_requests"] if not (r["dir_id"] == d["id"] and mobile10(r["mobile"]) == m)]
        STORE.data["join_requests"].append({"dir_id": d["id"], "mobile": m, "name": p["name"].strip(),
                                            "email": p.get("email", "").strip() or "NA", "status": "pending"})
        return page("Join " + d["name"], "<p>Your request has been sent to the directory admin.</p>")
    fields = "".join("<p>%s<br><input name='%s' value='%s'></p>" % (t, k, html.escape(p.get(k) or ""))
                     for k, t in (("name", "Name"), ("email", "E-mail")))
    hidden = "<input type='hidden' name='dir_id' value='%s'><input type='hidden' name='mobile' value='%s'>" % (d["id"], m)
    return page("Join " + d["name"], "<p>%s</p><form method='post'>%s%s<button>Send request</button></form>"
                % (html.escape(d["description"]), hidden, fields))


def approve(d, req):
    values = {"name": req["name"], "mobile": mobile10(req["mobile"]), "email": req["email"] or "NA", "mobile_hide": "0",
              "pin": "%04d" % random.randint(0, 9999), "photo": "NA", "photo_status": "1"}
    mid = STORE.next_mid()
    d["records"].append([mid] + [values.get(l, "NA") for l in d["labels"][1:]])
    req["status"] = "approved"
    STORE.log(d["id"], "add", mid)


def admin_panel(p, method):
    d = STORE.directory(p.get("uid"))
    if d is None or not STORE.admin_of(d, p.get("aid", ""), p.get("sb_id", "")):
        return page("Admin panel", "<p>Only the directory admin can open this page.</p>")
    keep = "uid=%s&aid=%s&sb_id=%s" % (d["id"], quote(p.get("aid", "")), quote(p.get("sb_id", "")))
    note = ""
    if method == "POST":
        action = p.get("action")
        req = next((r for r in STORE.data["join_requests"] if r["dir_id"] == d["id"] and r["mobile"] == p.get("mobile")
                    and r["status"] == "pending"), None)
        if action == "approve" and req:
            approve(d, req)
            note = "Request approved."
        elif action == "reject" and req:
            req["status"] = "rejected"
            note = "Request rejected."
        elif action == "remove" and p.get("mid") != d["admin_id"] and STORE.member(d, p.get("mid")):
            d["records"].remove(STORE.member(d, p.get("mid")))
            STORE.log(d["id"], "delete", p.get("mid"))
            note = "Member removed."
        elif action == "publish" and p.get("title", "").strip():
            STORE.data["posts"].append({"id": str(max(int(x["id"]) for x in STORE.data["posts"]) + 1), "dir_id": d["id"],
                                        "type": "alert", "title": p["title"].strip(), "description": p.get("text", ""),
                                        "time": now().strftime("%d %b %Y %I:%M %p"), "publisher": d["admin_id"],
                                        "category": p.get("category", ""), "images": [], "publish_through": "Admin"})
            note = "Published."
    tab = p.get("tab", "-1")

    def form(action, fields, label):
        return "<form method='post' action='/admin_panel.php?%s&tab=%s'><input type='hidden' name='action' value='%s'>%s<button>%s</button></form>" % (
            keep, tab, action, fields, label)
    if tab == "0":
        rows = [r for r in STORE.data["join_requests"] if r["dir_id"] == d["id"] and r["status"] == "pending"]
        body = "".join("<p>%s (%s)</p>%s%s" % (html.escape(r["name"]), r["mobile"],
                                               form("approve", "<input type='hidden' name='mobile' value='%s'>" % r["mobile"], "Approve"),
                                               form("reject", "<input type='hidden' name='mobile' value='%s'>" % r["mobile"], "Reject"))
                       for r in rows) or "<p>No pending requests.</p>"
    elif tab == "1":
        body = "".join("<p>%s (%s)</p>%s" % (html.escape(r[1]), r[2], "" if r[0] == d["admin_id"] else form(
            "remove", "<input type='hidden' name='mid' value='%s'>" % r[0], "Remove")) for r in d["records"])
    elif tab == "2":
        cats = "".join("<option>%s</option>" % html.escape(c) for c in d["buzz_categories"])
        body = form("publish", "<p><input name='title' placeholder='Title'></p><p><textarea name='text'></textarea></p>"
                    "<p><select name='category'>%s</select></p>" % cats, "Publish")
    else:
        pending = len([r for r in STORE.data["join_requests"] if r["dir_id"] == d["id"] and r["status"] == "pending"])
        body = ("<p><a href='/admin_panel.php?%s&tab=0'>Join requests (%d)</a></p><p><a href='/admin_panel.php?%s&tab=1'>Users (%d)</a></p>"
                "<p><a href='/admin_panel.php?%s&tab=2'>Publish</a></p>" % (keep, pending, keep, len(d["records"]), keep))
    return page(d["name"] + ": admin", ("<p><b>%s</b></p>" % note if note else "") + body)


def hall_of_fame(p):
    d = STORE.directory(p.get("uid"))
    if d is None:
        return page("Hall of fame", "<p>No such directory.</p>")
    score = {}
    for post in posts_of([d["id"]], ("alert", "news", "event", "lecture", "assignment")):
        score[post["publisher"]] = score.get(post["publisher"], 0) + 1 + len(likes_of(post["id"]))
    ranked = sorted((s, mid) for mid, s in score.items() if STORE.member(d, mid))
    rows = "".join("<li>%s: %d points</li>" % (html.escape(STORE.member(d, mid)[1]), s) for s, mid in reversed(ranked))
    return page(d["name"] + ": hall of fame", "<ol>%s</ol>" % rows if rows else "<p>No posts yet.</p>")


def online_exam(p):
    d = STORE.directory(p.get("uid"))
    exams = d["exams"] if d else []
    rows = "".join("<li>%s, %s (%s)</li>" % (html.escape(e["title"]), e["date"], e["duration"]) for e in exams)
    return page("Online exams", "<ul>%s</ul>" % rows if rows else "<p>No exams are scheduled.</p>")


def gallery(p):
    return J({"gallery": {album: [{"gallery_image": u, "gallery_image_thumb": u} for u in urls]
                          for album, urls in STORE.data["gallery"].get(p.get("uid", ""), {}).items()}})


def gallery_upload(p):
    d = STORE.directory(p.get("uid"))
    album = p.get("album", "").strip()
    if d is None or not album:
        return J({"response": "Invalid album"})
    urls = STORE.data["gallery"].setdefault(d["id"], {}).setdefault(album, [])
    for image in json.loads(p.get("images") or "[]"):
        urls.append(STORE.save_file("/uploads/gallery/%s/%d.jpg" % (d["id"], len(STORE.files)), base64.b64decode(image)))
    return gallery(p)


def upload_assignment(p):
    post = next((x for x in STORE.data["posts"] if x["id"] == p.get("id") and x["type"] == "assignment"), None)
    d = STORE.directory(post["dir_id"]) if post else None
    rec = STORE.member(d, p.get("userid")) if d else None
    if rec is None or not p.get("file"):
        return J({"response": "Submission failed"})
    name = re.sub(r"[^A-Za-z0-9._-]", "_", p.get("file_name") or "submission")
    url = STORE.save_file("/uploads/assignments/%s_%s_%s" % (post["id"], rec[0], name), base64.b64decode(p["file"]),
                          "application/octet-stream")
    STORE.data["submissions"] = [s for s in STORE.data["submissions"] if not (s["nid"] == post["id"] and s["mid"] == rec[0])]
    STORE.data["submissions"].append({"nid": post["id"], "mid": rec[0], "file": url, "date": now().strftime("%d %b %Y")})
    return J({"response": "Assignment submitted successfully"})


ROUTES = {
    "/demo/we-connect/mobile_api/get_pin.php": get_pin,
    "/demo/we-connect/mobile_api/get_pin_check.php": get_pin_check,
    "/demo/be-konnected/mobile_api/directory/json_all_dir_college.php": all_dir,
    "/demo/mobile_api/directory/json_all_dir_college.php": dir_list,
    "/demo/mobile_api/directory/directory_template.php": template,
    "/demo/be-konnected/mobile_api/directory/json_phonebook_be_college.php": phonebook,
    "/demo/we-connect/json_updates_directory.php": updates,
    "/demo/be-konnected/mobile_api/directory/delete_directory.php": delete_directory,
    "/demo/be-konnected/mobile_api/directory/check_directory.php": check_directory,
    "/demo/app/profile_update.php": profile_update,
    "/demo/app/update_photo.php": update_photo,
    "/demo/be-konnected/mobile_api/directory/json_profile_refresh.php": profile_refresh,
    "/be-konnected/mobile_api/chat_preferences.php": chat_preferences,
    "/json_news_new_college_api.php": news_api,
    "/demo/we-connect/json_news_feed_college.php": news_feed,
    "/demo/be-konnected/mobile_api/directory/add_news_college.php": add_news,
    "/mobile_api/directory/add_news_college.php": add_news,
    "/be-konnected/mobile_api/buzz_like_comment_college.php": like_comment,
    "/mobile_api/buzz_like_comment_college.php": like_comment,
    "/mobile_api/json_buzz_comments_college.php": buzz_comments,
    "/json_event_details_college.php": event_details,
    "/event_response_detail_api_college.php": event_attendees,
    "/json_event_not_attend_college.php": event_rsvp,
    "/demo/be-konnected-chat/v1/index.php/get_chat_list": chat_list,
    "/demo/be-konnected-chat/v1/index.php/messages": chat_messages,
    "/demo/be-konnected-chat/v1/index.php/send": chat_send,
    "/chat.php": chat_page,
    "/demo/app/mobile_api/feedback_api.php": feedback,
    "/demo/be-konnected/mobile_api/mobile_app_version.php": app_version,
    "/be-konnected/mobile_api/user_privacy_policy.php": privacy_accept,
    "/privacy_policy_beKonnect.php": privacy_page,
    "/": portal_home,
    "/directory_web.php": directory_page,
    "/sub_directory.php": sub_directory_page,
    "/notification_view.php": notification_page,
    "/hall_of_fame.php": hall_of_fame,
    "/online_exam.php": online_exam,
    "/demo/be-konnected/mobile_api/directory/json_gallery_college.php": gallery,
    "/demo/be-konnected/mobile_api/directory/gallery_upload_college.php": gallery_upload,
    "/demo/be-konnected/mobile_api/directory/upload_assignment_college.php": upload_assignment,
}
FORMS = {"/event_details_mob.php": event_form, "/add_member.php": add_member, "/admin_panel.php": admin_panel}


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.command, self.path))

    def reply(self, body, ctype=None):
        data = body if isinstance(body, bytes) else body.encode("utf-8")
        if ctype is None:
            text = body if isinstance(body, str) else ""
            ctype = ("text/html; charset=utf-8" if text.lstrip().startswith("<")
                     else "application/json; charset=utf-8" if text[:1] in "{[" and text else "text/plain; charset=utf-8")
        self.send_response(200 if ctype != "404" else 404)
        self.send_header("Content-Type", "text/plain; charset=utf-8" if ctype == "404" else ctype)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def handle_request(self, method):
        url = urlsplit(self.path)
        path = re.sub(r"/+", "/", url.path)
        params = dict(parse_qsl(url.query, keep_blank_values=True))
        if method == "POST":
            body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
            charset = (re.findall(r"charset=([\w-]+)", self.headers.get("Content-Type", "")) or ["ISO-8859-1"])[0]
            params.update(parse_qsl(body.decode("ascii", "replace"), keep_blank_values=True, encoding=charset))
        with LOCK:
            if path == "/__reset":
                STORE.reset()
                return self.reply(J({"response": "reset"}))
            if path == "/__otp":
                return self.reply(STORE.otps.get(mobile10(params.get("mobile")), ""))
            if path == "/__store":
                return self.reply(J(STORE.data))
            if path == "/__down":
                STORE.down = params.get("path")
                return self.reply(J({"down": STORE.down}))
            if STORE.down and path.startswith(STORE.down):
                self.close_connection = True
                return
            if path in ROUTES:
                return self.reply(ROUTES[path](params))
            if path in FORMS:
                return self.reply(FORMS[path](params, method))
            photo = path.replace("/demo/app/user_photo_upload/", PHOTO_DIR)
            if photo in STORE.files:
                ctype, data = STORE.files[photo]
                return self.reply(data, ctype)
        self.reply("Not found", "404")

    def do_GET(self):
        self.handle_request("GET")

    def do_POST(self):
        self.handle_request("POST")


def main():
    cert, key, port = sys.argv[1], sys.argv[2], int(sys.argv[3]) if len(sys.argv) > 3 else 443
    server = ThreadingHTTPServer(("127.0.0.1", port), Handler)
    context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    context.load_cert_chain(cert, key)
    server.socket = context.wrap_socket(server.socket, server_side=True)
    print("backend stand-in listening on 127.0.0.1:%d" % port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
