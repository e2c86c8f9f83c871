[
 {
  "id": "38",
  "files": [
   {
    "name_en": "001Al-Fatiha",
    "name_fr": "مكية",
    "name_in": "7",
    "path": "http://apps.maker.example/files/audio/001.mp3"
   },
   {
    "name_en": "002Al-Baqarah",
    "name_fr": "مدنية",
    "name_in": "286",
    "path": "http://apps.maker.example/files/audio/002.mp3"
   },
   {
    "name_en": "003Al-Imran",
    "name_fr": "مدنية",
    "name_in": "200",
    "path": "http://apps.maker.example/files/audio/003.mp3"
   },
   {
    "name_en": "112Al-Ikhlas",
    "name_fr": "مكية",
    "name_in": "4",
    "path": "http://apps.maker.example/files/audio/112.mp3"
   }
  ]
 },
 {
  "id": "131",
  "files": [
   {
    "name_en": "Morning Azkar",
    "path": "http://apps.maker.example/files/audio/azkar_morning.mp3"
   },
   {
    "name_en": "Evening Azkar",
    "path": "http://apps.maker.example/files/audio/azkar_evening.mp3"
   }
  ]
 },
 {
  "id": "132",
  "files": [
   {
    "name_en": "Tala'a Al Badru",
    "path": "http://apps.maker.example/files/audio/nasheed_badru.mp3"
   },
   {
    "name_en": "Ya Taiba",
    "path": "http://apps.maker.example/files/audio/nasheed_taiba.mp3"
   },
   {
    "name_en": "Ramadan",
    "path": "http://apps.maker.example/files/audio/nasheed_ramadan.mp3"
   }
  ]
 },
 {
  "id": "40",
  "files": [
   {
    "name_en": "Lectures",
    "path": "http://apps.maker.example/files/audio/lecture.mp3"
   }
  ]
 }
]
